package com.dalvivik.pma.components;

import com.dalvivik.pma.products.ProductFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class PpmLogin {

    protected Element rootElement;
    private Document doc;
    private String user;
    private String password;
    private String address;
    // PPM privilege codes
    final int NO_PRIVILEGE = 0;
    final int BAD_IP_ADDRESS = 1;
    final int STANDARD_PRIVILEGE = 10;
    final int SUPER_PRIVILEGE = 20;
    final int ADMIN_PRIVILEGE = 30;

    public PpmLogin( String userName, String userPassword, String userAddress ) {

        user = userName;
        password = userPassword;
        address = userAddress;


    }

    public PpmLogin() {
    }

    /**
     * Validate user and password and determine if user has proper access to ppm.
     * @return int privilege level. returns 0 if user is not validated, 1 if the
     * machine address is not accepted. 10 = standardPrivilege, 20 =
     * superPrivilege, 30 = adminPrivilege.
     */
    public int validate() {

        int privilege = NO_PRIVILEGE;
        try {

            boolean validate = false;
            //Open the ppmLogin File
            openPpmLoginFile();
            //Search UserDatabase for match
            privilege = validatePassword();

            //Check User Address
            if( privilege != NO_PRIVILEGE ) {
                validate = validateMachine();
                if( validate == false ) {
                    privilege = BAD_IP_ADDRESS;
                }
            }

        } catch( Exception e ) {
            System.out.println( e.toString() );
        }

        return privilege;
    }

    private void openPpmLoginFile() {
        try {
            String dir = ProductFrame.ppmHome;
            String logfile = System.getProperty( "LOGINFILE_DIR", dir ) +
                    System.getProperty( "file.separator" ) + "PpmLogin.xml";

            File file = new File( logfile );
            SAXBuilder builder = new SAXBuilder();
            // Do not resolve external entities
            builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            doc = builder.build( file );
            rootElement = doc.getRootElement();
        } catch( Exception e ) {
            System.out.println( e.toString() );
        }
    }

    private int validatePassword() {

        int privilege = NO_PRIVILEGE;
        try {

            privilege = NO_PRIVILEGE; //No Privilege Right


            //Get PpmLogin Root
            //Get LoginDatabase Element
            Element login = rootElement.getChild( "LoginDatabase" );


            //Get UserDatabase Element
            Element users = login.getChild( "UserDatabase" );
            //Get List of User Elements
            List userids = users.getChildren( "userid" );
            for( int i = 0; i < userids.size(); ++i ) {
                //Get next userid for checking

                Element id = (Element) userids.get( i );

                if( id.getText().equals( user ) ) {
                    Element foundUser = (Element) userids.get( i );
                    Attribute attXmlpassword = foundUser.getAttribute( "password" );
                    String xmlPassword = attXmlpassword.getValue();

                    if( xmlPassword.equals( password ) ) {
                        Attribute attXmlprivilege = foundUser.getAttribute( "privilege" );
                        String xmlprivilege = attXmlprivilege.getValue();

                        if( xmlprivilege.equals( "admin" ) ) {
                            privilege = ADMIN_PRIVILEGE;
                        } else if( xmlprivilege.equals( "super" ) ) {
                            privilege = SUPER_PRIVILEGE;
                        } else if( xmlprivilege.equals( "standard" ) ) {
                            privilege = STANDARD_PRIVILEGE;
                        } else {
                            privilege = NO_PRIVILEGE;
                        }

                    }

                    break;
                }



            }
        } // end try
        catch( Exception e ) {
            System.out.println( e.toString() );
        }

        return privilege;
    }

    private boolean validateMachine() {

        boolean addressFound = false;
        boolean addressExcluded = false;
        boolean addressIncludedRange = false;
        boolean addressExcludedRange = false;
        boolean acceptAddress = false;
        try {


            //Get PpmLogin Root
            //Get MachineDatabase Element
            Element login = rootElement.getChild( "LoginDatabase" );
            Element machines = login.getChild( "MachineDatabase" );
            List ipAddressesIncluded = machines.getChildren( "ipAddressIncluded" );
            List ipAddressesExcluded = machines.getChildren( "ipAddressExcluded" );


            for( int i = 0; i < ipAddressesIncluded.size(); ++i ) {
                //Get next Address for checking


                Element validAddress = (Element) ipAddressesIncluded.get( i );

                if( validAddress.getText().equals( address ) ) {
                    addressFound = true;
                    break;
                } else {
                    addressFound = false;
                }

            }
            for( int i = 0; i < ipAddressesExcluded.size(); ++i ) {
                //Get next Address for checking


                Element invalidAddress = (Element) ipAddressesExcluded.get( i );

                if( invalidAddress.getText().equals( address ) ) {
                    addressExcluded = true;

                    break;
                } else {
                    addressExcluded = false;
                }

            }
            if( (addressFound == false) && (addressExcluded == false) ) {
                //CHECK FOR ADDRESS IN RANGE
                //check for the four tokens with periods as delimeters in ip address
                StringTokenizer checkAddress = new StringTokenizer( address, "." );
                String[] addressOctets = new String[4];
                if( checkAddress.countTokens() != 4 ) {
                    System.out.println( "Not four octets in IP address range " );
                } else {
                    int index = 0;
                    while( checkAddress.hasMoreTokens() ) {
                        addressOctets[index] = checkAddress.nextToken();
                        index++;
                    }
                }

                List machinesIncluded = machines.getChildren( "ipAddressIncludeRange" );
                for( int i = 0; i < machinesIncluded.size(); ++i ) {
                    //Get next Address for checking
                    String[] startStr = new String[4];
                    String[] endStr = new String[4];

                    Element id = (Element) machinesIncluded.get( i );
                    Attribute start = id.getAttribute( "start" );
                    Attribute end = id.getAttribute( "end" );
                    String sStart = start.getValue();
                    String sEnd = end.getValue();

                    //check for the four tokens with periods as delimeters in ip address
                    StringTokenizer startIP = new StringTokenizer( sStart, "." );
                    StringTokenizer endIP = new StringTokenizer( sEnd, "." );
                    if( (startIP.countTokens() != 4) || (endIP.countTokens() != 4) ) {
                        System.out.println( "Not four octets in IP address range " );
                    } else {
                        int index = 0;
                        while( startIP.hasMoreTokens() ) {
                            startStr[index] = startIP.nextToken();
                            endStr[index] = endIP.nextToken();
                            index++;
                        }
                    }
                    int[] addressValues = {0, 0, 0, 0};
                    int[] startAdd = {0, 0, 0, 0};
                    int[] endAdd = {0, 0, 0, 0};
                    for( int octet = 0; octet < 4; ++octet ) {
                        //convert strings to ints for compare
                        addressValues[octet] = Integer.parseInt( addressOctets[octet] );
                        startAdd[octet] = Integer.parseInt( startStr[octet] );
                        endAdd[octet] = Integer.parseInt( endStr[octet] );
                        //if value is not in ranges, don't test other three ranges
                        // octent is not in range between start and end addresses
                        if( (addressValues[octet] >= startAdd[octet]) && (addressValues[octet] <= endAdd[octet]) ) {
                            addressIncludedRange = true;
                        } else {
                            addressIncludedRange = false;
                            break;
                        }
                    }
                    // if true exit, else continue
                    if( addressIncludedRange == true ) {
                        break;
                    }
                }

                //find out if address is in range
                // if it is then look to see if it's exclusion
                if( addressIncludedRange == true ) {
                    //Include Tag Testing Done

                    //CHECK FOR ADDRESS NOT IN RANGE
                    List machinesExcluded = machines.getChildren( "ipAddressExcludeRange" );
                    for( int i = 0; i < machinesExcluded.size(); ++i ) {
                        //Get next Address for checking
                        String[] startStr = new String[4];
                        String[] endStr = new String[4];

                        Element id = (Element) machinesExcluded.get( i );
                        Attribute start = id.getAttribute( "start" );
                        Attribute end = id.getAttribute( "end" );
                        String sStart = start.getValue();
                        String sEnd = end.getValue();

                        //check for the four tokens with periods as delimeters in ip address
                        StringTokenizer startIP = new StringTokenizer( sStart, "." );
                        StringTokenizer endIP = new StringTokenizer( sEnd, "." );
                        if( (startIP.countTokens() != 4) || (endIP.countTokens() != 4) ) {
                            System.out.println( "Not four octets in IP address range " );
                        } else {
                            int index = 0;
                            while( startIP.hasMoreTokens() ) {
                                startStr[index] = startIP.nextToken();
                                endStr[index] = endIP.nextToken();
                                index++;
                            }
                        }
                        int[] addressValues = {0, 0, 0, 0};
                        int[] startAdd = {0, 0, 0, 0};
                        int[] endAdd = {0, 0, 0, 0};
                        // check every octet in address

                        for( int octet = 0; octet < 4; ++octet ) {
                            //convert strings to ints for compare
                            addressValues[octet] = Integer.parseInt( addressOctets[octet] );
                            startAdd[octet] = Integer.parseInt( startStr[octet] );
                            endAdd[octet] = Integer.parseInt( endStr[octet] );
                            //if value is in ranges, don't test other three ranges
                            // octent is in range between start and end addresses
                            if( (addressValues[octet] < startAdd[octet]) || (addressValues[octet] > endAdd[octet]) ) {
                                addressExcludedRange = false;
                                break;
                            } else {
                                addressExcludedRange = true;
                            }
                        }
                        // if true exit, else continue
                        if( addressExcludedRange == true ) {
                            break;
                        }
                    } // end of exclude for loop

                } // end of exclude range check
            } // end of range checks
            //if machines are in both ranges Include and Exclude, Exclude takes precidence

            if( addressFound == true ) {
                acceptAddress = true; // IP address in Include List
            } else if( addressExcluded == true ) // IP in Excluded list
            {
                acceptAddress = false;
            } else if( (addressIncludedRange == true) && (addressExcludedRange == false) ) {
                acceptAddress = true; // IP in Include range and not in Exclude range
            }
        } // end try
        catch( Exception e ) {
            System.out.println( e.toString() );
        }
        return acceptAddress;
    }

    public boolean changePassword( String user, String newPassword ) {

        try {

            openPpmLoginFile();
            //Open file

            Element login = rootElement.getChild( "LoginDatabase" );
            //Get UserDatabase Element
            Element users = login.getChild( "UserDatabase" );
            //Get List of User Elements
            List userids = users.getChildren( "userid" );
            boolean found = false;
            for( int i = 0; i < userids.size(); ++i ) {
                //Get next userid for checking

                Element id = (Element) userids.get( i );

                if( id.getText().equals( user ) ) {
                    Element foundUser = (Element) userids.get( i );
                    Attribute attXmlpassword = foundUser.getAttribute( "password" );
                    attXmlpassword.setValue( newPassword );     //set new password
                    found = true;

                }

            }

            //Write new PpmLogin file out
            String dir = ProductFrame.ppmHome;
            String logfile = System.getProperty( "LOGINFILE_DIR", dir ) +
                    System.getProperty( "file.separator" ) + "PpmLogin.xml";
            try( FileOutputStream out = new FileOutputStream( logfile ) ) {
                XMLOutputter oFout = new XMLOutputter( "", false, "UTF-8" );
                oFout.output( doc, out );
            }
            return found;
        } // end try
        catch( Exception e ) {
            System.out.println( e.toString() );
            return false;
        }

    }
}
