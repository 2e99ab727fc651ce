/*
 * Stand-in for the home control panel's network library (a native library that no registry serves).
 * It talks UDP to the address it is given; no request throws into the app: a failed request answers
 * an empty array, false or -1.
 *
 * Request datagram:  [cmd:1][remote:1][unique id:6, only when remote = 1][args]
 *   args: UTF-8 text, fields joined by TAB; binary data (mode control data) travels as hex text.
 *   Local requests (remote = 0) go to the panel at the ip and port given; remote requests (PToS...)
 *   go to the server that the last PToSLogin named and carry the panel's 6-byte unique id.
 * Answer datagram:   [cmd:1][status:1][payload]; status 1 = done, 0 = refused (wrong password, bad value).
 *   Ports above 32767 arrive as negative shorts: the port used is port & 0xFFFF.
 */
package com.touchhome.net;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class SmartSocket
{
	public static final int LOGIN = 1, ELECTRIC_FILE = 2, MODE_FILE = 3, MODE_PARAM = 4, SET_MODE = 5,
			MODE_CON = 6, ELECTRIC_CON = 7, ARM = 8, ALARM_INFO = 9, ENVIRONMENT = 10, SET_ZONE = 11,
			GET_PHONE = 12, SET_PHONE = 13, PANEL_ID = 14, SET_REG_PWD = 15, RESET_REG_PWD = 16, UPLOAD = 17;
	private static final byte[] EMPTY = new byte[0];
	private static DatagramSocket sSocket;
	private static byte[] sLastIp, sServerIp;
	private static short sLastPort, sServerPort;

	public static int Login(byte[] ip, short port, String user, String pwd)
	{
		return status(call(ip, port, null, LOGIN, user, pwd));
	}

	public static int PToSLogin(byte[] ip, short port, byte[] unique, String pwd)
	{
		sServerIp = ip;
		sServerPort = port;
		return status(remote(unique, LOGIN, "", pwd));
	}

	public static byte[] GetElectricFile(byte[] ip, short port)
	{
		return payload(call(ip, port, null, ELECTRIC_FILE));
	}

	public static byte[] PToSGetElectricFile(byte[] unique)
	{
		return payload(remote(unique, ELECTRIC_FILE));
	}

	public static byte[] GetElectricModeFile(byte[] ip, short port)
	{
		return payload(call(ip, port, null, MODE_FILE));
	}

	public static byte[] PToSGetElectricMode(byte[] unique)
	{
		return payload(remote(unique, MODE_FILE));
	}

	public static byte[] GetModeControlParam(byte[] ip, short port, int mode)
	{
		return payload(call(ip, port, null, MODE_PARAM, "" + mode));
	}

	/** mode: number, image, name, hour, minute, week bits; ctrl: the mode's control data. */
	public static boolean SetModeParam(byte[] ip, short port, String[] mode, byte[] ctrl)
	{
		StringBuilder hex = new StringBuilder();
		for (byte b : ctrl)
		{
			hex.append(String.format("%02x", b));
		}
		String[] args = Arrays.copyOf(mode, mode.length + 1);
		args[mode.length] = hex.toString();
		return status(call(ip, port, null, SET_MODE, args)) == 1;
	}

	public static boolean SendModeCon(byte[] ip, short port, byte mode)
	{
		return status(call(ip, port, null, MODE_CON, "" + (mode & 0xFF))) == 1;
	}

	public static boolean PToSSendModeCon(byte[] unique, byte mode)
	{
		return status(remote(unique, MODE_CON, "" + (mode & 0xFF))) == 1;
	}

	/** Answers the device's new state, or -1. */
	public static int ElectricControl(byte[] ip, short port, int index, byte cmd)
	{
		return state(call(ip, port, null, ELECTRIC_CON, "" + index, "" + cmd));
	}

	public static int PToSElectricControl(byte[] unique, int index, byte cmd)
	{
		return state(remote(unique, ELECTRIC_CON, "" + index, "" + cmd));
	}

	public static boolean ArmOrDisarm(byte[] ip, short port, byte cmd)
	{
		return status(call(ip, port, null, ARM, "" + cmd)) == 1;
	}

	public static boolean PToSArmOrDisarm(byte[] unique, byte cmd)
	{
		return status(remote(unique, ARM, "" + cmd)) == 1;
	}

	public static byte[] GetAlarmInfo(byte[] ip, short port)
	{
		return payload(call(ip, port, null, ALARM_INFO));
	}

	public static byte[] PToSGetAlarmInfo(byte[] unique)
	{
		return payload(remote(unique, ALARM_INFO));
	}

	public static byte[] GetEnvironment(byte[] ip, short port)
	{
		return payload(call(ip, port, null, ENVIRONMENT));
	}

	public static byte[] PToSGetEnvironment(byte[] unique)
	{
		return payload(remote(unique, ENVIRONMENT));
	}

	public static boolean SetAlarmZone(byte[] ip, short port, int index, int zone)
	{
		return status(call(ip, port, null, SET_ZONE, "" + index, "" + zone)) == 1;
	}

	public static String GetAlarmPhone(byte[] ip, short port)
	{
		return text(payload(call(ip, port, null, GET_PHONE)));
	}

	public static boolean SetAlarmPhone(byte[] ip, short port, String phone)
	{
		return status(call(ip, port, null, SET_PHONE, phone)) == 1;
	}

	public static boolean SetRegisterPwd(byte[] ip, short port, String pwd)
	{
		return status(call(ip, port, null, SET_REG_PWD, pwd)) == 1;
	}

	public static boolean ResetRegisterPwd(byte[] ip, short port, String oldPwd, String newPwd)
	{
		return status(call(ip, port, null, RESET_REG_PWD, oldPwd, newPwd)) == 1;
	}

	/** Asks the panel last talked to for its 6-byte unique id; empty when none answers. */
	public static byte[] GetPanlID()
	{
		return payload(call(sLastIp, sLastPort, null, PANEL_ID));
	}

	/** Tells the panel to upload its data to the server. */
	public static void DownDataToCMS(byte[] ip, short port)
	{
		call(ip, port, null, UPLOAD);
	}

	public static synchronized void CloseUDP()
	{
		if (sSocket != null)
		{
			sSocket.close();
			sSocket = null;
		}
	}

	public static String text(byte[] data)
	{
		return new String(data, java.nio.charset.StandardCharsets.UTF_8);
	}

	private static int status(byte[] answer)
	{
		return answer == null ? -1 : answer[1];
	}

	private static byte[] payload(byte[] answer)
	{
		return answer == null || answer[1] != 1 ? EMPTY : Arrays.copyOfRange(answer, 2, answer.length);
	}

	private static int state(byte[] answer)
	{
		byte[] p = payload(answer);
		return p.length == 0 ? -1 : Integer.parseInt(text(p).trim());
	}

	private static byte[] remote(byte[] unique, int cmd, String... args)
	{
		return unique == null ? null : call(sServerIp, sServerPort, unique, cmd, args);
	}

	/** One request and its answer; null when the address is unknown or nothing answers in time. */
	private static synchronized byte[] call(byte[] ip, short port, byte[] unique, int cmd, String... args)
	{
		if (ip == null)
		{
			return null;
		}
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(cmd);
			out.write(unique == null ? 0 : 1);
			if (unique != null)
			{
				out.write(unique, 0, 6);
			}
			byte[] text = String.join("\t", args).getBytes("UTF-8");
			out.write(text, 0, text.length);
			byte[] req = out.toByteArray();
			if (sSocket == null)
			{
				sSocket = new DatagramSocket();
				sSocket.setSoTimeout(800);
			}
			InetAddress address = InetAddress.getByAddress(ip);
			sSocket.send(new DatagramPacket(req, req.length, address, port & 0xFFFF));
			sLastIp = ip;
			sLastPort = port;
			byte[] buf = new byte[65507];
			DatagramPacket answer = new DatagramPacket(buf, buf.length);
			do
			{
				sSocket.receive(answer);
			}
			while (answer.getLength() < 2 || buf[0] != cmd);
			return Arrays.copyOf(buf, answer.getLength());
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
