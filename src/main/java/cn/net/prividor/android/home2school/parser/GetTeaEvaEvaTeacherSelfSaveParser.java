package cn.net.prividor.android.home2school.parser;

/**
 * GetTeaEvaEvaTeacherSelfSave的返回数据与GetTeaEvaStuSave相同，按GetTeaEvaStuSaveParser解析
 */
public class GetTeaEvaEvaTeacherSelfSaveParser extends GetTeaEvaStuSaveParser {
}
