/*
 * Runs one command-line session: connect, read the connection info and log in. It then lists the
 * feeds, devices, a language, a job definition and the job queue, and finally logs out,
 * disconnects and disposes. Each step nests under the success of the call it depends on, and print
 * both reports a call and returns whether its code was 0. The same attribute and output arrays
 * serve every query, and each call's values are printed before the next call overwrites them.
 */
package com.syveno.library.oci;

import java.util.Arrays;

// Example caller, args: HOST USER PASSWORD LANGUAGE JOBTYPE
public class OciExample {

    public static void main(String[] args) throws Exception {
        int[] attrs = {1, 20001, 30001}, results = new int[3];
        Object[] values = new Object[3];
        OciLibrary library = new OciLibrary(".", ".");
        // Calls go through the Oci view; the OciLibrary reference is kept for dispose, which Oci
        // lacks.
        Oci oci = library;
        OciInteger id = new OciInteger(), count = new OciInteger();
        if (print("connect", oci.connect(id, args[0], "OciExample"))) {
            // Copied out before login writes the session id into the same holder.
            int c = id.getIntValue();
            String[] info = new String[2];
            print("connection", oci.getConnectionInfo(c, new int[] {20001, 20002}, info), info);
            if (print("login", oci.login(id, c, args[1], args[2]))) {
                int s = id.getIntValue();
                print("feeds", oci.getFeedCount(s, count), count.getIntValue());
                for (int feed = 1; feed <= count.getIntValue(); feed++) {
                    print("feed " + feed, oci.getFeedInfo(s, feed, attrs, values, results), values);
                }
                print("devices", oci.getDeviceCount(s, count), count.getIntValue());
                int[] devices = new int[count.getIntValue()];
                print("device list", oci.getDeviceList(s, count, devices));
                for (int i = 0; i < count.getIntValue(); i++) {
                    print("device " + devices[i], oci.getDeviceInfo(s, devices[i], attrs, values, results), values);
                }
                print("language", oci.getLangInfo(s, Integer.parseInt(args[3]), attrs, values, results), values);
                print("job definition", oci.getJobDefInfo(s, Integer.parseInt(args[4]), attrs, values, results), values);
                // id now receives the enumeration handle; the loop stops at the first non-zero
                // code, whether end or error.
                if (print("job enumeration", oci.jobEnumStart(s, id, 0, attrs))) {
                    while (oci.jobEnumNextElement(s, id, attrs, values, results) == 0) {
                        print("job", 0, values);
                    }
                    print("end of job enumeration", oci.jobEnumEnd(s, id.getIntValue()));
                }
                print("logout", oci.logout(s));
            }
            print("disconnect", oci.disconnect(c));
        }
        library.dispose();
    }

    // prints a failed call's code, else what it read
    private static boolean print(String what, int code, Object... read) {
        // An Object[] such as values or info is passed as read itself, so feed info prints like
        // "feed 2: [250, Tray 2, ]". An int arrives boxed, as in "feeds: [2]".
        System.out.println(what + (code != 0 ? " failed: " + code : read.length > 0 ? ": " + Arrays.toString(read) : ""));
        return code == 0;
    }
}
