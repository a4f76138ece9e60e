/*
 * Builds text commands of the form "event:<code>,number:<n>,check:<sum>", with code 101 for status
 * and 102 for query.
 */
package com.bririrex.app.sdk.bz.event;

public class CommandBuilder {
    // Position-weighted sum of the message bytes
    private static int computeChecksum(String msg) {
        if (msg == null || msg.length() == 0)
            return 0;

        // The sum covers only the event and number text, using default-charset bytes; for example,
        // "ab" gives 97*1 + 98*2 = 293.
        byte[] buffer = msg.getBytes();
        int checksum = 0;

        for (int i = 0; i < buffer.length; ++i) {
            checksum += buffer[i] * (i + 1);
        }

        return checksum;
    }

    public static String buildStatusCommand() {
        return buildCommand("101", "");
    }

    private static String buildCommand(String eventCode, String number) {
        String msg = "event:{event},".replace("{event}", eventCode)
                   + "number:{number},".replace("{number}", number);
        return msg + "check:{check}"
                   .replace("{check}", String.valueOf(computeChecksum(msg)));
    }

    public static String buildQueryCommand() {
        return buildCommand("102", "");
    }
}
