/*
 * Part of the server stand-ins (RankingServer, BillingServer): a TCP server on 127.0.0.1 at a
 * free port that answers one request per connection on its own thread until closed.
 */
package com.jalsara.network;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public abstract class LoopbackServer implements Closeable {
	private final ServerSocket server;

	protected LoopbackServer() throws IOException {
		server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(new Runnable() {
			public void run() {
				serve();
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	void serve() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				s.setSoTimeout(5000);
				answer(new DataInputStream(s.getInputStream()), s.getOutputStream());
			} catch (IOException e) {
				// a closed server ends the loop; a broken request ends its connection only
			}
		}
	}

	protected abstract void answer(DataInputStream in, OutputStream out) throws IOException;

	public void close() throws IOException {
		server.close();
	}
}
