/*
 * Exercises the request path from a screen to a parser: each test loads the local test server with
 * replies keyed by method name and, optionally, by matching parameters, then checks what the
 * client gets back. The call helper runs one SingleWebserviceTask and waits until one of two
 * things happens: its responder fires, or the server has recorded a new request and an alert
 * dialog exists, which is how a failed reply shows up. The other tests call the JSON directory
 * request directly, feed literal reply text to the parsers, and check how InterceptionCalculate
 * splits packed id:score strings.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuLoginActivity;
import cn.net.prividor.android.home2school.entity.MuliSchool;
import cn.net.prividor.android.home2school.entity.StudentInfo;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.parser.GetMultiSchoolParser;
import cn.net.prividor.android.home2school.parser.GetStudentParentNameAndSchoolTypeParser;
import cn.net.prividor.android.home2school.parser.GetTermSetListParser;
import cn.net.prividor.android.home2school.parser.LoginParser;
import cn.net.prividor.android.home2school.utils.InterceptionCalculate;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import personal.xuxinyu.android.home2school.xxy.commons.Global;
import personal.xuxinyu.android.xxy.activity.IResponser;
import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.task.SingleWebserviceTask;
import personal.xuxinyu.android.xxy.utils.Request;

/** The web-service chain, the school directory, and the parsers' rules. */
@RunWith(RobolectricTestRunner.class)
public class WebserviceChainTest extends AppTestSupport {

	/** Runs one request the way BaseActivity does and returns what reaches the callback. */
	private Object[] call(ChengYuLoginActivity screen, String method, IParser parser, Map<String, Object> params)
			throws Exception {
		// A one-slot array lets the anonymous responder pass its result out of the callback; it
		// stays null until response runs.
		final Object[][] got = new Object[1][];
		SingleWebserviceTask.SingleTaskParameter p = new SingleWebserviceTask.SingleTaskParameter();
		p.setParser(parser);
		p.setMethod(method);
		p.setNamespace(Global.WEBSERVICE_NAMESPACE);
		p.setParams(params);
		p.setUrl("http://127.0.0.1:18080/CIS_Server.asmx?wsdl");
		// execute starts the task asynchronously and the responder later receives the parsed
		// result, so got is polled below rather than read at once.
		new SingleWebserviceTask(new IResponser() {
			public void response(Object... result) {
				got[0] = result;
			}
		}, screen, p).execute("");
		// The Login case below returns null, so on a failed reply the responder has not run and
		// only a new recorded request plus a dialog can end the wait.
		final int before = server.requests().size();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null || (server.requests().size() > before
						&& ShadowAlertDialog.getLatestAlertDialog() != null);
			}
		});
		// Null when the wait ended on the dialog branch; otherwise the varargs the responder got,
		// whose first element is the parsed result.
		return got[0];
	}

	@Test
	public void plainCompressedAndFailedRepliesReachTheParser() throws Exception {
		// Two replies for one method, told apart by userID: A gets ds as an array of two terms,
		// while B is flagged cmprs and gives ds as a single object, so the parser must build a
		// list from either shape.
		server.load("{\"GetTermSetList\":["
				+ "{\"when\":{\"userID\":\"A\"},\"reply\":{\"NewDataSet\":{\"ds\":[{\"TermID\":\"T1\",\"TermName\":\"上学期\"},"
				+ "{\"TermID\":\"T2\",\"TermName\":\"下学期\"}]}}},"
				+ "{\"when\":{\"userID\":\"B\"},\"cmprs\":1,\"reply\":{\"NewDataSet\":{\"ds\":{\"TermID\":\"T3\",\"TermName\":\"第三学期\"}}}}]}");
		// A school of directory type 0 is stored before the screen opens; the screen then serves
		// only as the context handed to the task.
		saveSchool("0");
		ChengYuLoginActivity screen = launch(ChengYuLoginActivity.class, null);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userID", "A");
		List<Term> plain = (List<Term>) call(screen, "GetTermSetList", new GetTermSetListParser(), params)[0];
		assertEquals(2, plain.size());
		assertEquals("T2", plain.get(1).getTermId());
		assertEquals("下学期", plain.get(1).getTermName());
		// Index 0 is the first request the server recorded, which confirms the parameter map went
		// out as given.
		assertEquals("A", server.requests().get(0).params.get("userID"));

		// put replaces A in the same map, so the second request carries userID B and nothing else.
		params.put("userID", "B");
		List<Term> compressed = (List<Term>) call(screen, "GetTermSetList", new GetTermSetListParser(), params)[0];
		assertEquals(1, compressed.size());
		assertEquals("第三学期", compressed.get(0).getTermName());

		// No entry for Login: the stand-in answers success=false, shown as the server's message.
		assertNull(call(screen, "Login", new LoginParser(), new HashMap<String, Object>()));
		// The call helper already waited for this dialog to exist, so it can be read without
		// polling.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("no data", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void directoryListsProvincesThenSchools() throws Exception {
		// getProvince_telephone replies are chosen by the at parameter, and at the school level
		// also by districtID; the school row carries ip and port, with port written as a string.
		server.load("{\"getProvince_telephone\":["
				+ "{\"when\":{\"at\":\"provinces\"},\"reply\":{\"success\":true,\"municipalityCityList\":\"北京市\","
				+ "\"list\":[{\"guid\":\"51\",\"name\":\"四川省\"}]}},"
				+ "{\"when\":{\"at\":\"schools\",\"districtID\":\"510104\"},\"reply\":{\"success\":true,"
				+ "\"list\":[{\"guid\":\"S1\",\"name\":\"锦江区实验小学\",\"schoolType\":\"5\",\"ip\":\"127.0.0.1\",\"port\":\"18080\"}]}}]}");
		// getJSONRequest sends the name-value pairs to the directory URL and returns the parsed
		// object, checked here for its success flag and first list entry.
		JSONObject provinces = Request.getJSONRequest(Global.SERVER_JSON_REQUEST_URL,
				new BasicNameValuePair("at", "provinces"));
		assertTrue(provinces.getBoolean("success"));
		assertEquals("四川省", provinces.getJSONArray("list").getJSONObject(0).getString("name"));

		JSONObject schools = Request.getJSONRequest(Global.SERVER_JSON_REQUEST_URL,
				new BasicNameValuePair("at", "schools"), new BasicNameValuePair("districtID", "510104"));
		JSONObject school = schools.getJSONArray("list").getJSONObject(0);
		assertEquals("锦江区实验小学", school.getString("name"));
		// getInt accepts the quoted port because org.json converts a numeric string when an int is
		// asked for.
		assertEquals(18080, school.getInt("port"));

		// Unknown level: the directory has no data, the request gives null.
		assertNull(Request.getJSONRequest(Global.SERVER_JSON_REQUEST_URL, new BasicNameValuePair("at", "x")));
	}

	@Test
	public void parsersReadEitherSpellingOfAField() {
		// Upper-case TERMID and TERMNAME, with ds given as a lone object, still yield a
		// one-element list.
		List<Term> terms = (List<Term>) new GetTermSetListParser().parse(
				"{\"NewDataSet\":{\"ds\":{\"TERMID\":\"T9\",\"TERMNAME\":\"上学期\"}}}");
		assertEquals("T9", terms.get(0).getTermId());
		assertEquals("上学期", terms.get(0).getTermName());

		// One row is spelled in upper case and one in lower case; both ids come out in row order.
		List<MuliSchool> ms = (List<MuliSchool>) new GetMultiSchoolParser().parse(
				"{\"NewDataSet\":{\"ds\":[{\"MSID\":\"M1\",\"MSNAME\":\"初中部\"},{\"msid\":\"M2\",\"msname\":\"小学部\"}]}}");
		assertEquals(Arrays.asList("M1", "M2"), Arrays.asList(ms.get(0).getMSID(), ms.get(1).getMSID()));
		assertEquals("小学部", ms.get(1).getMSNAME());

		// SCHOOLTYPE given as the code 1 comes back as the school-type name, while TRUENAME,
		// GRADEID, ORDERID and CLASSID pass through as written.
		GetStudentParentNameAndSchoolTypeParser p = new GetStudentParentNameAndSchoolTypeParser();
		StudentInfo one = ((List<StudentInfo>) p.parse("{\"NewDataSet\":{\"ds\":{\"SCHOOLTYPE\":\"1\","
				+ "\"TRUENAME\":\"张三\",\"GRADEID\":\"G1\",\"ORDERID\":\"7\",\"CLASSID\":\"C1\"}}}")).get(0);
		assertEquals(Arrays.asList("初中", "张三", "G1", "7", "C1"), Arrays.asList(one.getSchoolType(),
				one.getTrueName(), one.getGradeId(), one.getOrderId(), one.getClassId()));
		// The spellings are mixed inside one array: the first row uses camel case and has no
		// ORDERID, the second mixes camel and upper case, and each field is still found.
		List<StudentInfo> rows = (List<StudentInfo>) p.parse("{\"NewDataSet\":{\"ds\":["
				+ "{\"SchoolType\":\"小学\",\"TrueName\":\"李四\",\"GradeID\":\"G2\",\"ClassID\":\"C2\"},"
				+ "{\"SchoolType\":\"初中\",\"TRUENAME\":\"王五\",\"GRADEID\":\"G3\",\"CLASSID\":\"C3\"}]}}");
		assertEquals(Arrays.asList("李四", "G2", "C2"), Arrays.asList(rows.get(0).getTrueName(),
				rows.get(0).getGradeId(), rows.get(0).getClassId()));
		assertEquals(Arrays.asList("王五", "G3", "C3"), Arrays.asList(rows.get(1).getTrueName(),
				rows.get(1).getGradeId(), rows.get(1).getClassId()));
	}

	@Test
	public void packedScoresSplitIntoElementsAndScores() {
		// Entries split on commas and then on the colon; the leading space of " 14" is dropped,
		// and a missing score after the colon becomes an empty string rather than being skipped.
		assertEquals(Arrays.asList("12", "13", "14"), InterceptionCalculate.getName("12:5,13:4, 14:"));
		assertEquals(Arrays.asList("5", "4", ""), InterceptionCalculate.getScore("12:5,13:4, 14:"));
		// interString gives the score for the id, the literal text null for an absent id, the
		// trimmed whole string when there is no colon at all, and an empty string for null input.
		assertEquals("4", InterceptionCalculate.interString("13", "12:5,13:4"));
		assertEquals("null", InterceptionCalculate.interString("15", "12:5,13:4"));
		assertEquals("5", InterceptionCalculate.interString("13", " 5 "));
		assertEquals("", InterceptionCalculate.interString("13", null));
	}
}
