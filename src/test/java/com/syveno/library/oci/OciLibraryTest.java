/*
 * Each test gets a new library, connection and session from open, and close ends it with dispose.
 * The tests assert the status codes, ids and values the calls are expected to yield. These include
 * that a closed id is refused and that failed calls leave or reset their outputs as stated.
 */
package com.syveno.library.oci;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

class OciLibraryTest {

    private static final int[] ATTRS = {1, 20001, 30001};

    /**
     * JUnit's per-method instances make these fields fresh for each test.
     */
    private OciLibrary oci;
    private int connection, session;
    private final Object[] values = new Object[3];
    private final int[] results = new int[3];

    @BeforeEach
    void open() throws Exception {
        oci = new OciLibrary(".", ".");
        OciInteger id = new OciInteger();
        assertEquals(0, oci.connect(id, "localhost", "test"));
        connection = id.getIntValue();
        assertEquals(0, oci.login(id, connection, "admin", "secret"));
        session = id.getIntValue();
    }

    @AfterEach
    void close() {
        // Disposes without logging out or disconnecting, so it also runs after tests that already
        // closed the session or connection.
        oci.dispose();
    }

    @Test
    void connectionInfoAndDisconnect() {
        String[] info = new String[2];
        assertEquals(0, oci.getConnectionInfo(connection, new int[] {20001, 20002}, info));
        assertArrayEquals(new String[] {"localhost", "test"}, info);
        assertEquals(0, oci.disconnect(connection));
        // A second disconnect of the same id must fail.
        assertNotEquals(0, oci.disconnect(connection));
    }

    @Test
    void logout() {
        assertEquals(0, oci.logout(session));
        assertNotEquals(0, oci.logout(session));
    }

    @Test
    void refusedConnectAndLoginLeaveIdsAsTheyWere() {
        OciInteger id = new OciInteger();
        id.setIntValue(42);
        // Both refused calls are expected to leave the holder at 42 rather than zero it.
        assertNotEquals(0, oci.connect(id, "elsewhere", "test"));
        assertNotEquals(0, oci.login(id, connection, "admin", "wrong"));
        assertEquals(42, id.getIntValue());
    }

    @Test
    void feeds() {
        OciInteger count = new OciInteger();
        assertEquals(0, oci.getFeedCount(session, count));
        assertEquals(2, count.getIntValue());
        // Feed numbers run from 1, so 2 is the last of the two counted feeds.
        assertEquals(0, oci.getFeedInfo(session, 2, ATTRS, values, results));
        assertArrayEquals(new Object[] {250, "Tray 2", ""}, values);
    }

    @Test
    void language() {
        assertEquals(0, oci.getLangInfo(session, 1, ATTRS, values, results));
        assertArrayEquals(new Object[] {0, "PostScript", "Page description language"}, values);
    }

    @Test
    void devices() {
        OciInteger count = new OciInteger();
        int[] ids = new int[2];
        assertEquals(0, oci.getDeviceCount(session, count));
        assertEquals(0, oci.getDeviceList(session, count, ids));
        assertArrayEquals(new int[] {3, 7}, ids);
        // found and missing attributes, in both orders
        Object[] mixed = new Object[4];
        // Missing ids are expected to yield an empty string or 0 in their slot while the call
        // still returns 0.
        assertEquals(0, oci.getDeviceInfo(session, 3, new int[] {1, 20009, 20001, 9}, mixed, new int[4]));
        assertArrayEquals(new Object[] {1, "", "Printer", 0}, mixed);
    }

    @Test
    void jobDefinition() {
        assertEquals(0, oci.getJobDefInfo(session, 1, ATTRS, values, results));
        assertArrayEquals(new Object[] {1, "Print", "Prints a document"}, values);
    }

    @Test
    void jobEnumeration() {
        OciInteger handle = new OciInteger();
        assertEquals(0, oci.jobEnumStart(session, handle, 0, ATTRS));
        assertEquals(0, oci.jobEnumNextElement(session, handle, ATTRS, values, results));
        assertEquals(0, oci.jobEnumNextElement(session, handle, ATTRS, values, results));
        assertArrayEquals(new Object[] {1, "letter.ps", ""}, values);
        int last = handle.getIntValue();
        // The third call is past the end: it fails, keeps the handle and resets values to 0 and
        // empty strings.
        assertNotEquals(0, oci.jobEnumNextElement(session, handle, ATTRS, values, results));
        assertEquals(last, handle.getIntValue());
        assertArrayEquals(new Object[] {0, "", ""}, values);
        // Ending is still expected to succeed with the last handle after exhaustion.
        assertEquals(0, oci.jobEnumEnd(session, last));
    }
}
