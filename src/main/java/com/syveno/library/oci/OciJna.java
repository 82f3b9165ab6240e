/*
 * JNA maps each method to the native export of the same name. It turns a WString into a
 * wide-character string, an IntByReference into a pointer to one int, and a Java array into a
 * native array. The count parameters tell the native side how many entries the attrid, values and
 * results arrays hold. The values are Pointer slots rather than Java objects.
 */
package com.syveno.library.oci;

import com.sun.jna.Library;
import com.sun.jna.Pointer;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;

// The JNA binding of the native library "oci"; each function returns 0 on success.
public interface OciJna extends Library {

    int OciInit();
    int OciExit();
    int OciConnect(IntByReference connid, WString hostname, WString description, Pointer reserved);
    int OciDisconnect(int connid);
    /**
     * Reads a single attribute per call, unlike the array form in Oci.
     */
    int OciConnIdInfoStr(int connid, int attrid, Pointer value);
    int OciLogin(IntByReference sessionid, int connid, WString username, WString password);
    int OciLogout(int sessionid);
    int OciFeedCount(int sessionid, IntByReference numFeeds);
    int OciGetFeedInfo(int sessionid, int feednr, int count, int[] attrid, Pointer[] values, int[] results);
    int OciGetLangInfo(int sessionid, int languageId, int count, int[] attrid, Pointer[] values, int[] results);
    int OciJobEnumStart(int sessionid, IntByReference enumHandle, int jobEnumtype, int count, int[] attrid);
    /**
     * Takes no count or attribute ids; only OciJobEnumStart passes them.
     */
    int OciJobEnumNextElement(int sessionid, IntByReference enumHandle, Pointer[] values, int[] results);
    int OciJobEnumEnd(int sessionid, int enumHandle);
    int OciGetDeviceCount(int sessionid, IntByReference numDevices);
    int OciGetDeviceInfo(int sessionid, int deviceId, int count, int[] attrid, Pointer[] values, int[] results);
    int OciGetDeviceList(int sessionid, IntByReference numDevices, int[] deviceIds);
    int OciGetJobDefInfo(int sessionid, int jobType, int count, int[] attrid, Pointer[] values, int[] results);
}
