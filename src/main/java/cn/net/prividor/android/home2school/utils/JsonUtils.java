/*
 * JSON conversion helpers built on one shared Jackson ObjectMapper, plus hand-written org.json
 * parsers for payment responses. The mapper is created once in the static block with a
 * year-month-day hour:minute:second date format and is used by json2GenericObject, toJson and
 * json2Object. These catch parse and write errors and return null, an empty string or an
 * empty-string object instead of throwing. The payment parsers read fixed keys and likewise
 * swallow errors, returning partly filled results.
 */
package cn.net.prividor.android.home2school.utils;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.PaymentHistoryModel;
import cn.net.prividor.android.home2school.entity.PaymentModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ser.StdSerializerProvider;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具类
 */
public class JsonUtils {
    /**
     * Package-visible and not final; while true, toJson returns indented output and its compact
     * branch is not reached.
     */
    static boolean isPretty = true;
    final static ObjectMapper objectMapper;

    static {
        StdSerializerProvider sp = new StdSerializerProvider();
        objectMapper = new ObjectMapper(null, sp, null);
        objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    /**
     * 返回泛型对象 <T> (定义时:如 List<User>) 示例:
     * List<Map<String,String>> list =
     * JsonUtils.json2GenericObject(theJson,
     * new TypeReference<List<Map<String,String>>>() {});
     *
     * @param <T>
     * @param theJson     json 字符串
     * @param typeRefence 变量定义java类型
     * @return 定义指定的Object 非法的json会抛出异常,捕捉添加日志
     */
    @SuppressWarnings("unchecked")
    public static <T> T json2GenericObject(String theJson, TypeReference<T> typeRefence) {
        T t = null;
        // The literal text "error" is treated like missing input and yields null without parsing.
        if (theJson == null || "".equals(theJson) || "error".equals(theJson)) {
            return t;
        }
        try {
            t = (T) objectMapper.readValue(theJson, typeRefence);
        }
        catch (Exception e) {
            // Parse failures are printed and logged, then null is returned.
            e.printStackTrace();
            Log.w("json error:", e.getMessage().toString());
        }
        return t;

    }

    /**
     * 描述：Object转换成Json数据
     */
    public static String toJson(Object object) {
        String json = "";
        try {
            // 如果是带缩进的
            if (isPretty) {
                return objectMapper.defaultPrettyPrintingWriter().writeValueAsString(object);
            }
            // 正常的
            json = objectMapper.writeValueAsString(object);
        } catch (Exception e) {
        }
        // Any serialization failure falls through to here and returns the empty string.
        return json;
    }

    /**
     * 描述：将json转换成指定的对象
     */
    public static Object json2Object(String json, Class<?> type) {
        // The empty String, not null, is returned for null, empty or unparsable JSON, so callers
        // must check the type before casting.
        Object obj = "";
        if (json != null && !"".equals(json)) {
            try {
                obj = objectMapper.readValue(json, type);
            } catch (Exception e) {
            }
        }
        return obj;
    }

    /**
     * Strips one leading U+FEFF byte order mark; null passes through unchanged.
     */
    public static String JSONTokener(String in) {
        // consume an optional byte order mark (BOM) if it exists
        if (in != null && in.startsWith("\ufeff")) {
            in = in.substring(1);
        }
        return in;
    }

    /**
     * 从json格式数据中获取缴费提醒信息：
     * remind、serverdate（服务器时间）、deadline（缴费截止时间）
     *
     * @param responseData
     * @return 缴费信息对象
     */
    public static PaymentModel getJsonData(String responseData) {//解析json数据
        PaymentModel payment = new PaymentModel();
        try {
            //使用字符串数据创建一个JSONObject对象
            //注意这里是获取的json数据中以{}为内容的对象，如果是[]的话就应该使用JSONArray来进行解析
            JSONObject json = new JSONObject(responseData);
            // getString throws on a missing key, so fields are filled in this order up to the
            // first absent one; the returned PaymentModel is never null.
            payment.remind = json.getString("remind");
            payment.serverdate = json.getString("serverdate");
            payment.deadline = json.getString("deadline");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return payment;
    }

    public static List<PaymentHistoryModel> getPaymentHistoryData(String responseData) {//解析缴费历史纪录的json数据,是一个数组
        List<PaymentHistoryModel> list = new ArrayList<PaymentHistoryModel>();
        try {
            // Invalid JSON yields an empty list; if element i fails, the entries before it are
            // kept and the rest dropped.
            JSONArray jsonArr = new JSONArray(responseData);
            for (int i = 0; i < jsonArr.length(); i++) {
                PaymentHistoryModel payment = new PaymentHistoryModel();
                JSONObject jsonChild = jsonArr.getJSONObject(i);
                payment.amount = jsonChild.getString("amount");
                payment.payId = jsonChild.getString("payId");
                payment.payMode = jsonChild.getString("payMode");
                payment.payMonth = jsonChild.getString("payMonth");
                payment.payName = jsonChild.getString("payName");
                payment.handleTime = jsonChild.getString("handleTime");
                list.add(payment);
            }
        } catch (Exception e) {
        }
        return list;
    }

    public static String[] getJson(String upmpData) {
        String[] arrs = new String[3];
        try {
            // Before parsing, every '@', '-' and '_' in the whole string is replaced by '=', '+'
            // and '/'.
            upmpData = upmpData.replace("@", "=").replace("-", "+").replace("_", "/");
            //使用字符串数据创建一个JSONObject对象
            //注意这里是获取的json数据中以{}为内容的对象，如果是[]的话就应该使用JSONArray来进行解析
            JSONObject json = new JSONObject(upmpData);
            // Each field is decrypted with Des.decryptDES using the same key string, filling slots
            // 0 to 2 in order.
            arrs[0] = Des.decryptDES(json.getString("tn"), "CHANGEME");
            arrs[1] = Des.decryptDES(json.getString("orderNumber"), "CHANGEME");
            arrs[2] = Des.decryptDES(json.getString("orderTime"), "CHANGEME");
        } catch (JSONException e) {
            // On a JSON error the slots hold "0", "1" and "2"; any other failure, including a null
            // upmpData, returns the array with its unfilled slots left null.
            arrs[0] = "0";
            arrs[1] = "1";
            arrs[2] = "2";
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return arrs;
    }
}
