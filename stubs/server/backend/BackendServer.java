/*
 * Stand-in for the app's backend (the server behind Constant.strUrl + IF_DK_2xx.jsp, which can't
 * be had here), with the SMS gateway it sends through: it prints each SMS as
 * "SMS <phone> <text>" on stdout. It runs on the JDK's own HTTP server and works from
 * backend.data beside it (shops by phone, products by serial, the notice), keeping approval
 * keys, consents and sales while it runs.
 *
 * Start: java stubs/server/backend/BackendServer.java <port> [data file]
 *
 * Requests are POSTs of reqComm=..&reqSecu=..&reqBody=.., each a run of TLVs (2-char tag,
 * 3-digit byte length, value) as the app's MakeTLV writes them. Replies are EUC-KR:
 * TC003000 ML<len><body TLVs>, or on failure TC003<code>TM<len><message>.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {

	static final Charset EUC_KR = Charset.forName("EUC-KR");

	/** A reply that ends in an error: TC003<code>TM<len><message>. */
	static class Failure extends Exception {
		final String code;

		Failure(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One registered sale attempt. */
	static class Sale {
		String phone, serial, name, volume, date;
		boolean ok;
	}

	private final Map<String, String[]> shops = new HashMap<>();    // phone -> name, keyman, address, shop phone, owner
	private final Map<String, String[]> products = new HashMap<>(); // serial -> name, volume
	private final Set<String> consents = new HashSet<>();
	private final Map<String, String> approvals = new HashMap<>();  // approval key -> phone
	private final List<Sale> sales = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private String notice = "";

	BackendServer(Path data) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("SHOP")) {
				shops.put(f[1], new String[] {f[2], f[3], f[4], f[5], f[6]});
				if (f[7].equals("Y")) {
					consents.add(f[1]);
				}
			} else if (f[0].equals("PRODUCT")) {
				products.put(f[1], new String[] {f[2], f[3]});
			} else if (f[0].equals("NOTICE")) {
				notice = f[1];
			}
		}
	}

	public static HttpServer start(int port, Path data) throws IOException {
		BackendServer backend = new BackendServer(data);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", backend::serve);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/backend.data");
		HttpServer server = start(Integer.parseInt(args[0]), data);
		System.out.println("backend stand-in on http://localhost:" + server.getAddress().getPort() + "/");
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String iface = path.startsWith("/IF_DK_") && path.endsWith(".jsp") ? path.substring(7, path.length() - 4) : "";
		String reply;
		try {
			Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String phone = first(tlvs(form.get("reqComm")), "TI");
			List<String[]> body = tlvs(form.get("reqBody"));
			String answer;
			synchronized (this) {
				switch (iface) {
					case "210": answer = shopState(phone); break;
					case "209": answer = recordConsent(phone); break;
					case "205": answer = approve(phone); break;
					case "208": shopOf(first(body, "TA")); answer = tlv("NO", notice).toString(); break;
					case "206": answer = registerSales(body); break;
					case "207": answer = querySales(body); break;
					default:
						exchange.sendResponseHeaders(404, -1);
						exchange.close();
						return;
				}
			}
			reply = "TC003000" + tlv("ML", String.valueOf(answer.getBytes(EUC_KR).length)) + answer;
		} catch (Failure f) {
			reply = "TC003" + f.code + tlv("TM", f.getMessage());
		}
		byte[] bytes = reply.getBytes(EUC_KR);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=EUC-KR");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String[] shop(String phone) throws Failure {
		String[] shop = phone == null ? null : shops.get(phone);
		if (shop == null) {
			throw new Failure("C01", "등록되지 않은 전화번호입니다");
		}
		return shop;
	}

	private String shopOf(String approvalKey) throws Failure {
		String phone = approvalKey == null ? null : approvals.get(approvalKey);
		if (phone == null) {
			throw new Failure("C02", "인증되지 않은 단말기입니다");
		}
		return phone;
	}

	private String shopState(String phone) throws Failure {
		String[] shop = shop(phone);
		return tlv("PI", consents.contains(phone) ? "Y" : "N").append(tlv("NM", shop[0])).append(tlv("AD", shop[2]))
				.append(tlv("PH", shop[3])).append(tlv("BS", shop[4])).toString();
	}

	private String recordConsent(String phone) throws Failure {
		shop(phone);
		consents.add(phone);
		return tlv("PI", "Y").toString();
	}

	private String approve(String phone) throws Failure {
		String[] shop = shop(phone);
		String approvalKey = String.format("%016X", random.nextLong());
		String code = String.format("%06d", random.nextInt(1000000));
		approvals.put(approvalKey, phone);
		System.out.println("SMS " + phone + " [인증번호] 사용등록 인증번호는 [" + code + "] 입니다");
		return tlv("TA", approvalKey).append(tlv("SM", code)).append(tlv("RM", shop[0]))
				.append(tlv("KM", shop[1])).append(tlv("AD", shop[2])).toString();
	}

	private String registerSales(List<String[]> body) throws Failure {
		String phone = shopOf(first(body, "TA"));
		String date = first(body, "RD");
		List<String> serials = new ArrayList<>();
		for (String[] t : body) {
			if (t[0].equals("SN") && !t[1].isEmpty()) {
				serials.add(t[1]);
			}
		}
		if (serials.isEmpty() || date == null || date.length() < 8) {
			throw new Failure("D01", "판매 등록할 일련번호가 없습니다");
		}
		StringBuilder answer = new StringBuilder();
		for (String serial : serials) {
			String[] product = products.get(serial.toUpperCase());
			Sale sale = new Sale();
			sale.phone = phone;
			sale.serial = serial;
			sale.name = product == null ? "" : product[0];
			sale.volume = product == null ? "" : product[1];
			sale.date = date.substring(0, 8);
			sale.ok = product != null && !isSold(serial);
			String reason = product == null ? "등록되지 않은 제품" : sale.ok ? "정상 판매" : "이미 판매된 제품";
			sales.add(sale);
			answer.append(tlv("SN", serial)).append(tlv("PM", sale.name)).append(tlv("VO", sale.volume))
					.append(tlv("RS", sale.ok ? "OK" : "NG")).append(tlv("RC", reason));
		}
		return answer.append(tlv("BQ", String.valueOf(serials.size()))).toString();
	}

	private boolean isSold(String serial) {
		for (Sale sale : sales) {
			if (sale.ok && sale.serial.equalsIgnoreCase(serial)) {
				return true;
			}
		}
		return false;
	}

	private String querySales(List<String[]> body) throws Failure {
		String phone = shopOf(first(body, "TA"));
		String from = first(body, "SD");
		String to = first(body, "ED");
		if (from == null || to == null || !from.matches("\\d{8}") || !to.matches("\\d{8}") || from.compareTo(to) > 0) {
			throw new Failure("D02", "조회 기간이 올바르지 않습니다");
		}
		Map<String, Integer> groups = new LinkedHashMap<>();
		for (Sale sale : sales) {
			if (sale.phone.equals(phone) && sale.date.compareTo(from) >= 0 && sale.date.compareTo(to) <= 0) {
				groups.merge(sale.name + "\n" + sale.volume + "\n" + (sale.ok ? "성공" : "실패"), 1, Integer::sum);
			}
		}
		StringBuilder answer = new StringBuilder();
		for (Map.Entry<String, Integer> group : groups.entrySet()) {
			String[] key = group.getKey().split("\n", -1);
			answer.append(tlv("PM", key[0])).append(tlv("VO", key[1])).append(tlv("NC", String.valueOf(group.getValue())))
					.append(tlv("US", key[2]));
		}
		return answer.length() == 0 ? tlv("NC", "0").toString() : answer.toString();
	}

	static StringBuilder tlv(String tag, String value) {
		return new StringBuilder(tag).append(String.format("%03d", value.getBytes(EUC_KR).length)).append(value);
	}

	/** Splits a run of TLVs; the lengths count EUC-KR bytes. */
	static List<String[]> tlvs(String text) {
		List<String[]> list = new ArrayList<>();
		byte[] bytes = text == null ? new byte[0] : text.getBytes(EUC_KR);
		int pos = 0;
		while (pos + 5 <= bytes.length) {
			String tag = new String(bytes, pos, 2, EUC_KR);
			int length = Integer.parseInt(new String(bytes, pos + 2, 3, EUC_KR));
			list.add(new String[] {tag, new String(bytes, pos + 5, Math.min(length, bytes.length - pos - 5), EUC_KR)});
			pos += 5 + length;
		}
		return list;
	}

	static String first(List<String[]> tlvs, String tag) {
		for (String[] t : tlvs) {
			if (t[0].equals(tag)) {
				return t[1].isEmpty() ? null : t[1];
			}
		}
		return null;
	}

	static Map<String, String> form(String text) {
		Map<String, String> form = new HashMap<>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return form;
	}
}
