/*
 * Checks PpmLogin against a login file written fresh before each test. For a known user with the
 * right password from an allowed address, validate returns a level set by privilege: admin 30,
 * super 20, standard 10. It returns 0 for a guest or for bad credentials, and 1 when the address
 * is refused. PpmLogin finds the file through the LOGINFILE_DIR system property, so the property
 * must be set before any PpmLogin is built. changePassword rewrites that file, and later validate
 * calls see the change.
 */
package com.dalvivik.pma.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PpmLoginTest {
    /**
     * Each test gets a new empty folder, so a password changed in one test does not carry into the
     * next.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void writeLoginFile() throws Exception {
        Files.write( new File( dir.getRoot(), "PpmLogin.xml" ).toPath(), ("<PpmLogin><LoginDatabase><UserDatabase>"
                + "<userid password='a1' privilege='admin'>ann</userid>"
                + "<userid password='s1' privilege='super'>sue</userid>"
                + "<userid password='t1' privilege='standard'>tom</userid>"
                + "<userid password='g1' privilege='guest'>gus</userid>"
                + "<userid password='' privilege='admin'>eve</userid>"
                + "</UserDatabase><MachineDatabase>"
                + "<ipAddressIncluded>127.0.0.1</ipAddressIncluded>"
                + "<ipAddressExcluded>127.0.1.7</ipAddressExcluded>"
                + "<ipAddressIncludeRange start='127.0.1.0' end='127.0.1.255'/>"
                + "<ipAddressExcludeRange start='127.0.1.100' end='127.0.1.150'/>"
                + "</MachineDatabase></LoginDatabase></PpmLogin>").getBytes() );
        // The property is JVM-wide and is set again before every test, so it points at that test's
        // folder.
        System.setProperty( "LOGINFILE_DIR", dir.getRoot().getPath() );
    }

    /**
     * Every check builds a new PpmLogin from the three values.
     */
    private static int login( String user, String password, String address ) {
        return new PpmLogin( user, password, address ).validate();
    }

    @Test
    public void privilegesAndPasswords() {
        assertEquals( 30, login( "ann", "a1", "127.0.0.1" ) );
        assertEquals( 20, login( "sue", "s1", "127.0.0.1" ) );
        assertEquals( 10, login( "tom", "t1", "127.0.0.1" ) );
        // A guest with the right password gets 0, the same value as a failed login.
        assertEquals( 0, login( "gus", "g1", "127.0.0.1" ) );
        // These are a known user with another user's password, and an unknown user.
        assertEquals( 0, login( "ann", "s1", "127.0.0.1" ) );
        assertEquals( 0, login( "bob", "a1", "127.0.0.1" ) );
    }

    @Test
    public void emptyStoredPasswordTakesNoOtherPassword() {
        assertEquals( 0, login( "eve", "x", "127.0.0.1" ) );
    }

    @Test
    public void addressListsAndRanges() {
        assertEquals( 30, login( "ann", "a1", "127.0.1.99" ) ); // include range only
        assertEquals( 1, login( "ann", "a1", "127.0.1.120" ) ); // both ranges: exclusion wins
        assertEquals( 1, login( "ann", "a1", "127.0.1.7" ) ); // excluded although in include range
        assertEquals( 1, login( "ann", "a1", "127.0.2.1" ) ); // outside every range
        assertEquals( 1, login( "ann", "a1", "127.0.1" ) ); // not four octets
    }

    @Test
    public void changePasswordRewritesTheFile() {
        // changePassword is called on a PpmLogin built with no arguments.
        assertTrue( new PpmLogin().changePassword( "sue", "new2" ) );
        assertEquals( 0, login( "sue", "s1", "127.0.0.1" ) );
        assertEquals( 20, login( "sue", "new2", "127.0.0.1" ) );
        // The rewrite leaves the other users' entries in force.
        assertEquals( 30, login( "ann", "a1", "127.0.0.1" ) );
    }
}
