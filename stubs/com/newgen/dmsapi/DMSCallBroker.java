/*
 * Stand-in for the document server's client library, which can't be had here (see README): sends
 * one request to the server and returns its answer.
 */
package com.newgen.dmsapi;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class DMSCallBroker {

    /** Writes the request to ip:port, closes the sending side and reads the answer to its end. */
    public static String execute(String xml, String ip, int port, int flag) throws IOException {
        try (Socket socket = new Socket(ip, port)) {
            socket.getOutputStream().write(xml.getBytes(StandardCharsets.UTF_8));
            socket.shutdownOutput();
            return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
