/*
 * Stand-in for the home control panel, the remote (cloud) server and the push server: devices and
 * servers that can't be had here. It answers SmartSocket's UDP requests (layout at the top of
 * com.touchhome.net.SmartSocket), local ones and remote ones (unique id + remote password), from a
 * text data file, and keeps its state while it runs. It also serves the push server's two HTTP
 * actions; the app reaches them through the JVM's http.proxyHost/http.proxyPort setting.
 *
 * Run: java -cp target/classes standin.PanelStandIn stubs/standin/panel.txt UDP_PORT HTTP_PORT
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PanelStandIn
{
	public byte[] id = new byte[6];
	public Map<String, String> users = new HashMap<String, String>();
	public String remotePwd = "", phone = "";
	public int status = 0x41;
	public String[] env = { "0", "0", "0" };
	public String[] push = { "0", "", "" };
	public List<String[]> areas = new ArrayList<String[]>(), electrics = new ArrayList<String[]>(),
			alarms = new ArrayList<String[]>();
	public Map<Integer, String[]> modes = new TreeMap<Integer, String[]>();
	public Map<Integer, byte[]> modeCtrl = new HashMap<Integer, byte[]>();
	/** Requests seen, by command; the last command sent to each device; the last mode run. */
	public Map<Integer, Integer> seen = new HashMap<Integer, Integer>();
	public Map<Integer, Integer> lastCommand = new HashMap<Integer, Integer>();
	public int lastMode = -1;
	private DatagramSocket mSocket;
	private HttpServer mHttp;

	public PanelStandIn(String dataFile) throws Exception
	{
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8))
		{
			String[] f = line.split("\t");
			String key = f[0];
			if (key.equals("id"))
			{
				String[] n = f[1].split(",");
				for (int i = 0; i < 6; i++)
				{
					id[i] = (byte) Integer.parseInt(n[i]);
				}
			}
			else if (key.equals("user")) users.put(f[1], f[2]);
			else if (key.equals("remote")) remotePwd = f[1];
			else if (key.equals("phone")) phone = f[1];
			else if (key.equals("status")) status = Integer.parseInt(f[1]);
			else if (key.equals("env")) env = Arrays.copyOfRange(f, 1, 4);
			else if (key.equals("push")) push = Arrays.copyOfRange(f, 1, 4);
			else if (key.equals("A")) areas.add(f);
			else if (key.equals("E")) electrics.add(f);
			else if (key.equals("R")) alarms.add(f);
			else if (key.equals("M"))
			{
				modes.put(Integer.parseInt(f[1]), f);
				modeCtrl.put(Integer.parseInt(f[1]), new byte[896]);
			}
		}
	}

	/** Starts answering on the given ports (0: any free one) and returns the UDP port. */
	public int start(int udpPort, int httpPort) throws Exception
	{
		mSocket = new DatagramSocket(udpPort, InetAddress.getLoopbackAddress());
		mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		mHttp.createContext("/", new HttpHandler()
		{
			public void handle(HttpExchange ex)
			{
				answerHttp(ex);
			}
		});
		mHttp.start();
		Thread t = new Thread()
		{
			public void run()
			{
				serve();
			}
		};
		t.setDaemon(true);
		t.start();
		return mSocket.getLocalPort();
	}

	public int httpPort()
	{
		return mHttp.getAddress().getPort();
	}

	public void stop()
	{
		mSocket.close();
		mHttp.stop(0);
	}

	/** A new alarm at the panel: the next record index, with the given zone and text. */
	public synchronized void alarm(int zone, String text)
	{
		alarms.add(new String[] { "R", "" + (alarms.size() + 1), "3", "" + zone, text });
	}

	public synchronized int seen(int cmd)
	{
		return seen.containsKey(cmd) ? seen.get(cmd) : 0;
	}

	private void serve()
	{
		byte[] buf = new byte[65507];
		while (!mSocket.isClosed())
		{
			try
			{
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				mSocket.receive(p);
				byte[] req = Arrays.copyOf(buf, p.getLength());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(req[0]);
				synchronized (this)
				{
					seen.put((int) req[0], seen(req[0]) + 1);
					answer(req, out);
				}
				byte[] a = out.toByteArray();
				mSocket.send(new DatagramPacket(a, a.length, p.getSocketAddress()));
			}
			catch (Exception e)
			{
				// a closed socket ends the loop; a bad request gets no answer
			}
		}
	}

	private void answer(byte[] req, ByteArrayOutputStream out) throws Exception
	{
		boolean remote = req[1] == 1;
		int start = remote ? 8 : 2;
		String[] a = new String(req, start, req.length - start, StandardCharsets.UTF_8).split("\t", -1);
		if (remote && !Arrays.equals(id, Arrays.copyOfRange(req, 2, 8)))
		{
			out.write(0);
			return;
		}
		byte[] payload = new byte[0];
		boolean ok = true;
		switch (req[0])
		{
			case 1: // login
				ok = remote ? remotePwd.equals(a[1]) : a[1].equals(users.get(a[0]));
				break;
			case 2: // electric file
				payload = lines(areas, electrics);
				break;
			case 3: // mode file
				payload = lines(new ArrayList<String[]>(modes.values()));
				break;
			case 4: // mode control data
				payload = modeCtrl.get(Integer.parseInt(a[0]));
				ok = payload != null;
				break;
			case 5: // save a mode
			{
				int n = Integer.parseInt(a[0]);
				String[] m = new String[7];
				m[0] = "M";
				System.arraycopy(a, 0, m, 1, 6);
				modes.put(n, m);
				byte[] ctrl = new byte[a[6].length() / 2];
				for (int i = 0; i < ctrl.length; i++)
				{
					ctrl[i] = (byte) Integer.parseInt(a[6].substring(2 * i, 2 * i + 2), 16);
				}
				modeCtrl.put(n, ctrl);
				break;
			}
			case 6: // run a mode: it switches on the devices its control data names
			{
				lastMode = Integer.parseInt(a[0]);
				byte[] ctrl = modeCtrl.get(lastMode);
				ok = ctrl != null;
				for (String[] e : electrics)
				{
					if (ok && ctrl[Integer.parseInt(e[1])] == 1) e[5] = "1";
				}
				break;
			}
			case 7: // control a device: 0 off, any other command (on, up, down...) leaves it on
			{
				String[] e = electric(Integer.parseInt(a[0]));
				ok = e != null;
				if (ok)
				{
					lastCommand.put(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
					e[5] = a[1].equals("0") ? "0" : "1";
					payload = e[5].getBytes();
				}
				break;
			}
			case 8: // arm, arm at home, disarm
				status = Integer.parseInt(a[0]);
				break;
			case 9: // alarm status and records
				payload = ("S\t" + status + "\n" + new String(lines(alarms), StandardCharsets.UTF_8))
						.getBytes(StandardCharsets.UTF_8);
				break;
			case 10: // environment readings
				payload = String.join("\t", env).getBytes();
				break;
			case 11: // alarm zone of a device
			{
				String[] e = electric(Integer.parseInt(a[0]));
				ok = e != null;
				if (ok) e[4] = a[1];
				break;
			}
			case 12:
				payload = phone.getBytes();
				break;
			case 13:
				phone = a[0];
				break;
			case 14: // unique id
				payload = id;
				break;
			case 15: // remote-access password
				remotePwd = a[0];
				break;
			case 16:
				ok = remotePwd.equals(a[0]);
				if (ok) remotePwd = a[1];
				break;
			case 17: // upload to the server: counted in seen
				break;
			default:
				ok = false;
		}
		out.write(ok ? 1 : 0);
		out.write(payload);
	}

	private String[] electric(int index)
	{
		for (String[] e : electrics)
		{
			if (Integer.parseInt(e[1]) == index) return e;
		}
		return null;
	}

	@SafeVarargs
	private static byte[] lines(List<String[]>... lists)
	{
		StringBuilder b = new StringBuilder();
		for (List<String[]> list : lists)
		{
			for (String[] f : list)
			{
				b.append(String.join("\t", f)).append('\n');
			}
		}
		return b.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** http_getHttpUrl.action answers the push JSON; http_updateHttpUrl.action stores title and url. */
	private void answerHttp(HttpExchange ex)
	{
		try
		{
			InputStream in = ex.getRequestBody();
			String body = new String(readAll(in), StandardCharsets.UTF_8);
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : body.split("&"))
			{
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
			}
			String answer;
			synchronized (this)
			{
				if (ex.getRequestURI().getPath().endsWith("http_updateHttpUrl.action"))
				{
					push = new String[] { "" + (Integer.parseInt(push[0]) + 1), form.get("title"), form.get("url") };
					answer = "1";
				}
				else
				{
					answer = "{\"url\":\"" + push[2].replace("\"", "\\\"") + "\",\"title\":\""
							+ push[1].replace("\"", "\\\"") + "\",\"change\":" + push[0] + "}";
				}
			}
			byte[] a = answer.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, a.length);
			OutputStream out = ex.getResponseBody();
			out.write(a);
			out.close();
		}
		catch (Exception e)
		{
			ex.close();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
		{
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	public static void main(String[] args) throws Exception
	{
		PanelStandIn p = new PanelStandIn(args[0]);
		p.start(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
		System.out.println("panel stand-in: UDP 127.0.0.1:" + args[1] + ", push server HTTP 127.0.0.1:" + p.httpPort());
		Thread.currentThread().join();
	}
}
