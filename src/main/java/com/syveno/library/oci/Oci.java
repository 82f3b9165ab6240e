/*
 * Declares the Java-side calls: connect yields a connection id, login on that id yields a session
 * id, and the queries take the session id. Results come back through OciInteger holders and
 * caller-supplied arrays, while the returned int is the status code.
 */
package com.syveno.library.oci;

// The calls of the Oci library; each returns the native code, 0 on success.
public interface Oci {

    int init();
    int exit();
    int connect(OciInteger connid, String hostname, String description);
    int disconnect(int connid);
    /**
     * Has no result array: the values come back as Strings, in the order of attrid.
     */
    int getConnectionInfo(int connid, int[] attrid, String[] attr_value);
    int login(OciInteger sessionid, int connid, String username, String password);
    int logout(int sessionid);
    int getFeedCount(int sessionid, OciInteger nbFeeds);
    /**
     * attrid, attrValue and attrRes are parallel arrays of one length; the value for attrid[i]
     * lands in attrValue[i], as an Integer or a String in the tests.
     */
    int getFeedInfo(int sessionid, int feednr, int[] attrid, Object[] attrValue, int[] attrRes);
    int getLangInfo(int sessionid, int language_id, int[] attrid, Object[] lang_value, int[] lang_res);
    int jobEnumStart(int sessionid, OciInteger enumHandle, int jobEnumtype, int[] attrId);
    /**
     * Called repeatedly with the handle from jobEnumStart until it returns non-zero; jobEnumEnd
     * then closes that handle.
     */
    int jobEnumNextElement(int sessionid, OciInteger enumHandle, int[] attrId, Object[] attrVal, int[] attrResult);
    int jobEnumEnd(int sessionid, int enumHandle);
    int getDeviceCount(int sessionid, OciInteger numDevices);
    /**
     * Callers size tabDeviceId from getDeviceCount.
     */
    int getDeviceList(int sessionid, OciInteger numDevices, int[] tabDeviceId);
    int getDeviceInfo(int sessionid, int deviceId, int[] attrid, Object[] deviceValue, int[] deviceRes);
    int getJobDefInfo(int sessionid, int jobType, int[] attrid, Object[] attrValue, int[] attrRes);
}
