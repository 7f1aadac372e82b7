/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the server module the SMTP
 * settings test ("Test" with ipaddress, port, usrname, passwd). It talks SMTP to that server: the
 * greeting, EHLO, AUTH LOGIN when a user is given, QUIT. ErrCode 0 when each step is accepted,
 * else 1 with the server's answer.
 */
package com.velsano.nms.server.mailserver;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class MailServerTestCmd implements RCCommand {

	public Object execute(Object inData, Object envData) {
		ObjService para = (ObjService) ((RCMessage) inData).getMessage();
		String port = para.getStringValue("port");
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(para.getStringValue("ipaddress"),
					port.length() == 0 ? 25 : Integer.parseInt(port)), 10000);
			socket.setSoTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.US_ASCII);
			expect(in, "220");
			send(out, "EHLO nms");
			expect(in, "250");
			String user = para.getStringValue("usrname");
			if (user.length() > 0) {
				send(out, "AUTH LOGIN");
				expect(in, "334");
				send(out, Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
				expect(in, "334");
				send(out, Base64.getEncoder().encodeToString(para.getStringValue("passwd").getBytes(StandardCharsets.UTF_8)));
				expect(in, "235");
			}
			send(out, "QUIT");
			return new ErrorObjService();
		} catch (Exception e) {
			return new ErrorObjService("1", e.getMessage() == null ? e.toString() : e.getMessage(), "1");
		}
	}

	private static void send(Writer out, String line) throws Exception {
		out.write(line + "\r\n");
		out.flush();
	}

	/** Reads one reply (with its continuation lines) and checks its code. */
	private static void expect(BufferedReader in, String code) throws Exception {
		String line;
		do {
			line = in.readLine();
			if (line == null) {
				throw new Exception("The mail server closed the connection");
			}
		} while (line.length() > 3 && line.charAt(3) == '-');
		if (!line.startsWith(code)) {
			throw new Exception(line);
		}
	}

	public Object undo(Object inData, Object envData) {
		return null;
	}
}
