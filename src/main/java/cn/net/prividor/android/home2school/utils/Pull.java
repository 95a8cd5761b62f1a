/*
 * Reads the bundled asset product_module_student.xml with a pull parser. The RECORDS attributes
 * fill the static PRODUCTID, VERSIONID and SERVERURL, and each RECORD becomes a Product holding
 * its ModuleID and MKey. getInstantiated hands out one shared instance. getAssestsXml must run
 * before getServerUrl, because it stores the context that getServerUrl uses to reopen the asset.
 */
package cn.net.prividor.android.home2school.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Pull {

    /**
     * The three static values are filled by getData and stay null until a parse has seen RECORDS.
     */
    public static String SERVERURL = null;
    public static String PRODUCTID = null;
    public static String VERSIONID = null;
    public static Pull pull = null;
    /**
     * Set only by getAssestsXml; getServerUrl dereferences it.
     */
    private Context cxt = null;
    /**
     * Cached by product(); later parses do not update it.
     */
    public static Product product = null;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static Pull getInstantiated() {
        if (pull == null) {
            pull = new Pull();
        }
        return pull;
    }

    /**
     * 获取assets资源
     */
    public InputStream getAssestsXml(Context cxt) {
        // 获取上下文
        this.cxt = cxt;
        // 获取资源文件
        AssetManager am = cxt.getAssets();
        // Returns null when the asset cannot be opened. Otherwise the caller owns the stream and
        // must close it.
        InputStream is = null;
        try {
            is = am.open("product_module_student.xml");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return is;
    }

    /**
     * 解析资源XML获取产品信息和服务器地址
     *
     * @return 记录所有模块标签值的对象列表
     */
    public List<Product> getData(InputStream is) throws Exception {

        // 由android.util.Xml创建一个XmlPullParser实例
        XmlPullParser parser = Xml.newPullParser();
        // 设置输入流 并指明编码方式
        parser.setInput(is, "UTF-8");
        // 产生第一个事件
        int eventType = parser.getEventType();
        // The list is created at START_DOCUMENT and stays null if that event never arrives.
        List<Product> inquiryList = null;
        Product p = null;
        // 只要不是文档结束事件，就继续循环
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                // 触发开始文档事件
                case XmlPullParser.START_DOCUMENT:
                    inquiryList = new ArrayList<Product>();
                    break;
                // 触发开始元素事件
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();

                    if ("RECORDS".equals(name)) {
                        // Attributes are read by position, so RECORDS must list product id,
                        // version id and server url in that order.
                        PRODUCTID = parser.getAttributeValue(0);
                        VERSIONID = parser.getAttributeValue(1);
                        SERVERURL = parser.getAttributeValue(2);

                    } else if ("RECORD".equals(name)) {
                        // 实例化对象
                        p = new Product();
                    } else if ("ModuleID".equals(name)) {
                        // 取出子元素名称 获取标签文本内容
                        p.setModuleID(parser.nextText());

                    } else if ("MKey".equals(name)) {
                        // nextText returns the element's text and leaves the parser on its
                        // END_TAG. ModuleID and MKey must sit inside a RECORD, because p is null
                        // before the first one.
                        p.setMKey(parser.nextText());
                    }

                    break;
                }
                // 触发结束元素事件
                case XmlPullParser.END_TAG: {
                    String name = parser.getName();
                    // A Product is added only when its RECORD closes; fields whose tags were
                    // absent stay unset.
                    if ("RECORD".equals(name)) {
                        inquiryList.add(p);
                    } else if ("RECORDS".equals(name)) {
                    }
                    break;
                }
                // 触发文本事件
                case XmlPullParser.TEXT:
                    break;
            }
            // 自动进入下一个事件，继续循环
            eventType = parser.next();
        }
        return inquiryList;
    }

    public static Product product() {
        // Built from the static fields on the first call. If it is called before any parse, the
        // cached Product keeps null values.
        if (product == null) {
            product = new Product();
            product.setPRODUCTID(PRODUCTID);
            product.setVERSIONID(VERSIONID);
            product.setSERVERURL(SERVERURL);
        }

        return product;
    }

    // 获取apk中的xml中的信息
    public String getServerUrl() {
        // Parses only while SERVERURL is null, and the returned list is ignored because the parse
        // runs for its effect on the static fields. Errors are printed and swallowed, so null can
        // still be returned. The stream is closed in finally.
        if (SERVERURL == null) {
            // 获取资源文件
            InputStream is = null;
            try {
                AssetManager am = cxt.getAssets();
                is = am.open("product_module_student.xml");
                getData(is);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return SERVERURL;
    }
}
