package com.dalvivik.pma.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Keeps a set of properties as XML text inside a binary stream. A subclass says which
 * properties there are: writeProperties puts them on the base element as attributes and
 * extractProperties takes them back.
 */
public abstract class XmlPropertyIO {

  private final String rootName;
  private boolean headerData = true;

  /**
   * @param base the element whose name the XML text's root takes; null for "Properties"
   */
  public XmlPropertyIO(Element base) {
    rootName = base == null ? "Properties" : base.getName();
  }

  public abstract void extractProperties(Element base);

  public abstract void writeProperties(Element base);

  /**
   * @param headerData false to leave the XML declaration out of the text
   */
  public void setHeaderData(boolean headerData) {
    this.headerData = headerData;
  }

  /**
   * @param withLength true when the text is preceded by its length in bytes, false when it runs to
   *                   the end of the stream
   */
  public void read(DataInputStream dis, boolean withLength) throws IOException {
    byte[] text;
    if (withLength) {
      text = new byte[dis.readInt()];
      dis.readFully(text);
    } else {
      text = dis.readAllBytes();
    }
    try {
      extractProperties(new SAXBuilder().build(new ByteArrayInputStream(text)).getRootElement());
    } catch (JDOMException e) {
      throw new IOException(e.getMessage());
    }
  }

  public void write(DataOutputStream dos, boolean withLength) throws IOException {
    Element base = new Element(rootName);
    writeProperties(base);
    XMLOutputter outputter = new XMLOutputter("", false, "UTF-8");
    outputter.setOmitDeclaration(!headerData);
    byte[] text = outputter.outputString(new Document(base)).getBytes("UTF-8");
    if (withLength) {
      dos.writeInt(text.length);
    }
    dos.write(text);
  }
}
