// Stand-in for the app's shop server, which can't be had here: an HTTP server on 127.0.0.1 that
// takes the action from the URL's act and ctrl, reads the POSTed form, and answers
// {"code":1,"msg":...,"data":...} or {"code":0,"msg":...}. It keeps promotions and withdrawals in
// memory, reads its stores from stores.csv (name,orders,commission,today,image) and serves the
// images beside this file. Run it from the project's root:
// java -cp target/classes:$HOME/.m2/repository/com/alibaba/fastjson/1.2.83/fastjson-1.2.83.jar shopserver.ShopServer PORT
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {
    private static final Path DIR = Path.of("stubs/shopserver");
    /** sort column of each sort type's stem; type "_up" is ascending, "_down" descending */
    private static final Map<String, Integer> SORT_COLUMNS = Map.of("orders", 1, "commission", 2, "today", 3);

    private final HttpServer mServer;
    private final List<String[]> mStores = new ArrayList<>();
    private final Map<String, Map<String, String>> mReductions = new HashMap<>();
    private BigDecimal mWithdrawn = BigDecimal.ZERO;

    public static void main(String[] args) throws IOException {
        System.out.println("shop server at " + new ShopServer(Integer.parseInt(args[0])).address());
    }

    /**
     * @param port the port, 0 for any free one
     */
    public ShopServer(int port) throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("stores.csv"))) {
            mStores.add(line.split(","));
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String address() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith("/img/")) {
            body = Files.readAllBytes(DIR.resolve(Path.of(path).getFileName()));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/";
            body = answer(query.get("act") + "/" + query.get("ctrl"), form, images).toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject answer(String action, Map<String, String> form, String images) {
        switch (action) {
            case "rebate_store_activity/add_full_reduction": {
                String id = form.getOrDefault("id", String.valueOf(mReductions.size() + 1));
                mReductions.put(id, form);
                return ok((form.containsKey("id") ? "满减活动已修改，编号" : "满减活动已创建，编号") + id, new JSONObject().fluentPut("id", id));
            }
            case "rebate_store_activity/reduction_detail": {
                Map<String, String> reduction = mReductions.get(form.get("id"));
                if (reduction == null) {
                    return refuse("活动不存在");
                }
                JSONObject data = new JSONObject();
                for (String key : new String[]{"start_time", "end_time", "on_line", "on_shop", "with_yhq", "with_red_packet"}) {
                    data.put(key, reduction.get(key));
                }
                JSONArray conditions = new JSONArray();
                for (int i = 1; reduction.containsKey("condition" + i); i++) {
                    conditions.add(new JSONObject().fluentPut("condition", reduction.get("condition" + i))
                            .fluentPut("price", reduction.get("price" + i)));
                }
                return ok("", data.fluentPut("condition_data", conditions));
            }
            case "push_center/index": {
                BigDecimal income = income();
                JSONArray select = new JSONArray();
                select.add(tab("综合", "default", "default"));
                select.add(tab("订单数", "orders_up", "orders_down"));
                select.add(tab("累计佣金", "commission_up", "commission_down"));
                select.add(tab("今日佣金", "today_up", "today_down"));
                return ok("", new JSONObject().fluentPut("select", select).fluentPut("img", images + "header.png")
                        .fluentPut("bili", "0.5").fluentPut("commission", income.subtract(mWithdrawn).toPlainString())
                        .fluentPut("commission_str", "每月25日可申请提现").fluentPut("str1", "可提现")
                        .fluentPut("str2", "累计收入").fluentPut("str3", "已提现").fluentPut("shouru", income.toPlainString())
                        .fluentPut("tixian", mWithdrawn.toPlainString()).fluentPut("code", "邀请码 HRY2026"));
            }
            case "push_center/store_list": {
                String type = String.valueOf(form.get("type"));
                List<String[]> stores = new ArrayList<>(mStores);
                if (!type.equals("default")) {
                    String[] parts = type.split("_");
                    Integer column = SORT_COLUMNS.get(parts[0]);
                    if (column == null || parts.length != 2 || !parts[1].matches("up|down")) {
                        return refuse("未知的排序方式");
                    }
                    Comparator<String[]> order = Comparator.comparing(store -> new BigDecimal(store[column]));
                    stores.sort(parts[1].equals("up") ? order : order.reversed());
                }
                JSONArray rows = new JSONArray();
                for (String[] store : stores) {
                    rows.add(new JSONObject().fluentPut("img", images + store[4]).fluentPut("name", store[0])
                            .fluentPut("order_str", "订单数：" + store[1]).fluentPut("commission_str", "累计佣金：¥" + store[2])
                            .fluentPut("commission_str_color", "FF2929").fluentPut("td_commission", store[3])
                            .fluentPut("td_commission_str", "今日佣金").fluentPut("td_commission_color", "FF6600"));
                }
                return ok("", rows);
            }
            case "push_center/withdrawal": {
                BigDecimal balance = income().subtract(mWithdrawn);
                BigDecimal money;
                try {
                    money = new BigDecimal(form.get("money"));
                } catch (RuntimeException e) {
                    return refuse("请输入提现金额");
                }
                if (money.signum() <= 0 || money.compareTo(balance) > 0) {
                    return refuse("提现金额须大于0且不超过余额" + balance.toPlainString());
                }
                mWithdrawn = mWithdrawn.add(money);
                return ok("提现成功", null);
            }
            default:
                return refuse("未知的请求");
        }
    }

    /** the sum of the stores' commissions */
    private BigDecimal income() {
        BigDecimal income = BigDecimal.ZERO;
        for (String[] store : mStores) {
            income = income.add(new BigDecimal(store[2]));
        }
        return income;
    }

    private static JSONObject tab(String str, String type, String type1) {
        return new JSONObject().fluentPut("str", str).fluentPut("type", type).fluentPut("type1", type1);
    }

    private static JSONObject ok(String msg, Object data) {
        return new JSONObject().fluentPut("code", 1).fluentPut("msg", msg).fluentPut("data", data);
    }

    private static JSONObject refuse(String msg) {
        return new JSONObject().fluentPut("code", 0).fluentPut("msg", msg);
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }
}
