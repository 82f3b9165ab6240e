/*
 * Wraps the native library "oci", loaded through JNA, behind Java methods that return its integer
 * status codes, where 0 means success. Strings go to the native side as WString wide strings, and
 * outputs come back through IntByReference or Memory buffers. Those outputs are copied into
 * caller-supplied OciInteger holders or arrays only when the code is 0, so on failure the holders
 * keep their previous values. The parameters imply an order: connect yields a connection id, login
 * takes it and yields a session id, and most other calls take that session id. The attribute
 * queries share createPointerArray and fillValuesArray, which choose each buffer's kind from the
 * attribute id.
 */
package com.syveno.library.oci;

import com.syveno.generic.library.api.DisposableLibrary;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;

import java.io.IOException;

/**
 * The Class OciLibrary.
 * It manages the connection to the native library Oci.
 */
public class OciLibrary implements Oci, DisposableLibrary {

    /**
     * Bound once in the constructor and used by every native call in the class.
     */
    private final OciJna ociJna;
    /**
     * Bytes per wide character, used only to size the Unicode buffers; for example, 128 characters
     * need 256 bytes.
     */
    private static final int UCH_SIZE = 2;

    public OciLibrary(String currentDir, String libraryDir) throws IOException {
        this.ociJna = Native.loadLibrary("oci", OciJna.class);

        // Runs native initialisation straight after loading, so an instance is ready for connect
        // without a separate init call.
        init();
    }

    public void dispose() {
        // The status code returned by exit is discarded here.
        exit();
    }

    public int init() {
        return this.ociJna.OciInit();
    }

    public int exit() {
        return this.ociJna.OciExit();
    }

    public int connect(OciInteger connid, String hostname, String description) {

        IntByReference id = new IntByReference();

        WString host = new WString(hostname);
        WString desc = new WString(description);
        // The fourth native argument is passed as null.
        int code = this.ociJna.OciConnect(id, host, desc, null);
        if (code == 0) {
            connid.setIntValue(id.getValue());
        }
        return code;
    }

    public int disconnect(int connid) {
        return this.ociJna.OciDisconnect(connid);
    }

    /**
     * Queries the attributes one by one and stops at the first non-zero code, which it returns.
     * For example, if the second of three ids fails, only attr_value[0] is filled and entries 1
     * and 2 are left as they were.
     */
    public int getConnectionInfo(int connid, int[] attrid, String[] attr_value) {
        int code = 0;
        for (int i = 0; i < attrid.length && code == 0; i++) {
            // Each attribute gets a fresh 256-byte buffer, which is read back as a NUL-terminated
            // wide string.
            Memory memory = new Memory(128 * UCH_SIZE); // max 128 characters in Unicode
            code = this.ociJna.OciConnIdInfoStr(connid, attrid[i], memory);
            if (code == 0) {
                attr_value[i] = memory.getString(0, true);
            }
        }
        return code;
    }

    public int login(OciInteger sessionid, int connid, String username, String password) {
        IntByReference iref = new IntByReference();
        WString user = new WString(username);
        WString pwd = new WString(password);
        int code = this.ociJna.OciLogin(iref, connid, user, pwd);
        if (code == 0) {
            sessionid.setIntValue(iref.getValue());
        }
        return code;
    }

    public int logout(int sessionid) {
        return this.ociJna.OciLogout(sessionid);
    }

    public int getFeedCount(int sessionid, OciInteger nbFeeds) {
        IntByReference num_feeds = new IntByReference();

        int code = this.ociJna.OciFeedCount(sessionid, num_feeds);
        if (code == 0) {
            nbFeeds.setIntValue(num_feeds.getValue());
        }
        return code;
    }

    /**
     * attrValue and attrRes need at least attrid.length entries. Values are decoded even when the
     * overall code is non-zero, each one by its own attrRes entry.
     */
    public int getFeedInfo(int sessionid, int feednr, int[] attrid, Object[] attrValue, int[] attrRes) {
        Pointer[] feed_value = createPointerArray(attrid);
        int code = this.ociJna.OciGetFeedInfo(sessionid, feednr, attrid.length, attrid, feed_value, attrRes);

        fillValuesArray(attrid, attrValue, attrRes, feed_value);
        return code;
    }

    public int getLangInfo(int sessionid, int language_id, int[] attrid, Object[] lang_value, int[] lang_res) {
        Pointer[] values = createPointerArray(attrid);

        int code = this.ociJna.OciGetLangInfo(sessionid, language_id, attrid.length, attrid, values, lang_res);

        fillValuesArray(attrid, lang_value, lang_res, values);
        return code;
    }

    public int jobEnumEnd(int sessionid, int enumHandle) {
        return this.ociJna.OciJobEnumEnd(sessionid, enumHandle);
    }

    public int jobEnumStart(int sessionid, OciInteger enumHandle, int jobEnumtype, int[] attrId) {
        IntByReference iref = new IntByReference();
        int code = this.ociJna.OciJobEnumStart(sessionid, iref, jobEnumtype, attrId.length, attrId);
        if (code == 0) {
            enumHandle.setIntValue(iref.getValue());
        }
        return code;
    }

    /**
     * enumHandle is both input and output: its current value is passed in and replaced only on
     * success. attrId is not sent to the native call; it only decides each buffer's kind and how
     * each value is decoded.
     */
    public int jobEnumNextElement(int sessionid, OciInteger enumHandle, int[] attrId, Object[] attrVal, int[] attrResult) {
        Pointer[] values = createPointerArray(attrId);
        IntByReference iref = new IntByReference(enumHandle.getIntValue());

        int code = this.ociJna.OciJobEnumNextElement(sessionid, iref, values, attrResult);
        fillValuesArray(attrId, attrVal, attrResult, values);
        if (code == 0) {
            enumHandle.setIntValue(iref.getValue());
        }
        return code;
    }

    public int getDeviceCount(int sessionid, OciInteger numDevices) {
        IntByReference iref = new IntByReference();
        int code = this.ociJna.OciGetDeviceCount(sessionid, iref);
        if (code == 0) {
            numDevices.setIntValue(iref.getValue());
        }

        return code;
    }

    public int getDeviceInfo(int sessionid, int deviceId, int[] attrid, Object[] deviceValue, int[] deviceRes) {
        Pointer[] values = createPointerArray(attrid);
        int code = this.ociJna.OciGetDeviceInfo(sessionid, deviceId, attrid.length, attrid, values, deviceRes);
        fillValuesArray(attrid, deviceValue, deviceRes, values);
        return code;
    }

    /**
     * numDevices is both input and output: its current value goes to the native call along with
     * tabDeviceId and is replaced by the returned count only when the code is 0.
     */
    public int getDeviceList(int sessionid, OciInteger numDevices, int[] tabDeviceId) {
        IntByReference iref = new IntByReference(numDevices.getIntValue());

        int code = this.ociJna.OciGetDeviceList(sessionid, iref, tabDeviceId);
        if (code == 0) {
            numDevices.setIntValue(iref.getValue());
        }
        return code;
    }

    public int getJobDefInfo(int sessionid, int jobType, int[] attrid, Object[] attrValue, int[] attrRes) {
        Pointer[] values = createPointerArray(attrid);
        int code = this.ociJna.OciGetJobDefInfo(sessionid, jobType, attrid.length, attrid, values, attrRes);
        fillValuesArray(attrid, attrValue, attrRes, values);
        return code;
    }

    private Pointer[] createPointerArray(int[] attrid) {
        // one output buffer per attribute: string buffers above 20000, integers otherwise
        Pointer[] pointers = new Pointer[attrid.length];
        for (int i = 0; i < attrid.length; i++) {
            // Worked sizes: id 30001 gets 2048 bytes, 25000 gets 256 bytes, and 20000 itself falls
            // through to an int buffer.
            if (attrid[i] > 30000) {
                // information in Unicode => 1024 characters in unicode
                pointers[i] = new Memory(1024 * UCH_SIZE);
            } else if (attrid[i] > 20000) {
                // information in Unicode => 128 characters in unicode
                pointers[i] = new Memory(128 * UCH_SIZE);
            } else {
                // The pointer from a throwaway IntByReference serves as a 4-byte int buffer.
                pointers[i] = new IntByReference().getPointer();
            }
        }
        return pointers;
    }

    private void fillValuesArray(int[] attrid, Object[] attrValue, int[] attrRes, Pointer[] pointers) {
        // The 20000 threshold must match createPointerArray. Ids above it are read as
        // NUL-terminated wide strings, all others as ints, with "" or 0 stored when that
        // attribute's own result is non-zero.
        for (int i = 0; i < attrid.length; i++) {
            if (attrid[i] > 20000) {
                if (attrRes[i] == 0) {
                    // Both string tiers are decoded the same way, so 1024-character and
                    // 128-character values differ only in their buffer size.
                    attrValue[i] = pointers[i].getString(0, true);
                } else {
                    attrValue[i] = "";
                }
            } else {
                if (attrRes[i] == 0) {
                    // The value is stored boxed as an Integer, so attrValue ends up mixing Integer
                    // and String entries by attribute id.
                    attrValue[i] = pointers[i].getInt(0);
                } else {
                    attrValue[i] = 0;
                }
            }
        }
    }
}
