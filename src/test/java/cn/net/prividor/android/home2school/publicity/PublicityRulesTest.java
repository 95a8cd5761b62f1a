/*
 * Checks, without any screen, how SplitUtil.jsonToStr lays out one score row as text, and how the
 * two level-name parsers handle fields that are missing, written in upper case or hold the string
 * "null".
 */
package cn.net.prividor.android.home2school.publicity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.net.prividor.android.home2school.entity.GetDegree1LevelName;
import cn.net.prividor.android.home2school.entity.ScencePupilLevel;
import cn.net.prividor.android.home2school.parser.GetDegree1LevelNameParser;
import cn.net.prividor.android.home2school.parser.XXGetDegree2LevelNameParser;
import cn.net.prividor.android.home2school.utils.SplitUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicityRulesTest {

	@Test
	public void jsonToStrShowsTheRowWithLevelFirstAndWithoutTheTerm() {
		String out = SplitUtil.jsonToStr("{\"NewDataSet\":{\"ds\":{\"学期\":\"2023-2024下学期\",\"SCORE\":\"90\","
				+ "\"等级\":\"A\",\"备注\":null,\"日期\":\"2024_x002F_5\"}}}");
		// The 等级 entry moves to the front and the 学期 key is dropped. A JSON null becomes an empty
		// value, _x002F_ comes out as /, and each entry ends with two CRLF pairs.
		assertEquals("等级:A\r\n\r\nSCORE:90\r\n\r\n备注:\r\n\r\n日期:2024/5\r\n\r\n", out);
		// the level last, or no level at all
		assertEquals("等级:B\r\n\r\n美术:92\r\n\r\n", SplitUtil.jsonToStr("{\"ds\":{\"美术\":\"92\",\"等级\":\"B\"}}"));
		assertEquals("美术:92\r\n\r\n音乐:93\r\n\r\n", SplitUtil.jsonToStr("{\"ds\":{\"美术\":\"92\",\"音乐\":\"93\"}}"));
	}

	@Test
	public void levelNamesFallBack() {
		// The unchecked cast relies on parse returning a list of GetDegree1LevelName.
		List<GetDegree1LevelName> months = (List<GetDegree1LevelName>) new GetDegree1LevelNameParser().parse(
				"{\"NewDataSet\":{\"ds\":[{\"months\":\"3-4\",\"LevelName\":\"null\"},"
						+ "{\"months\":\"5-6\",\"MONTHS\":\"null\",\"LevelName\":\"B\",\"LEVELNAME\":\"A\"}]}}");
		// The string "null" becomes empty. Where both spellings are present, the upper-case
		// LEVELNAME and MONTHS win, even when MONTHS is "null".
		assertEquals("", months.get(0).getLevelName());
		assertEquals("3-4", months.get(0).getMonths());
		assertEquals("A", months.get(1).getLevelName());
		assertEquals("", months.get(1).getMonths());

		XXGetDegree2LevelNameParser parser = new XXGetDegree2LevelNameParser();
		// This parser turns a "null" level name into 无 rather than an empty string.
		assertEquals("无", ((ScencePupilLevel) parser.parse("{\"NewDataSet\":{\"ds\":{\"LevelName\":\"null\"}}}")).getLevelName());
		assertEquals("C", ((ScencePupilLevel) parser.parse("{\"NewDataSet\":{\"ds\":{\"LEVELNAME\":\"C\"}}}")).getLevelName());
		// A row with no level field in either spelling gives null, while empty input gives an
		// object whose level name is null.
		assertNull(parser.parse("{\"NewDataSet\":{\"ds\":{\"Months\":\"5\"}}}"));
		assertNull(((ScencePupilLevel) parser.parse("")).getLevelName());
	}
}
