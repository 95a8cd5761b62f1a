/*
 * Builds one ElementScore per student for the evaluation screen. Every element is first given its
 * smile score as a default, then saved scores are laid over it where the student and element ids
 * match. getFinalElementList drives this: getElementList fills each student's record through
 * getDefaultEleScore and the six-argument getElementScore, while the one-argument getElementScore
 * copies the saved records into EleScore objects.
 */
package cn.net.prividor.android.home2school.utils;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.ElementScore;
import cn.net.prividor.android.home2school.entity.PupilEvalElement;
import cn.net.prividor.android.home2school.entity.PupilEvalStudent;
import cn.net.prividor.android.home2school.entity.StudentElement;

import java.util.ArrayList;
import java.util.List;

public class EvalPupilUtil {

	/**
	 * Returns null when studentList or elementList is null; a null scoreList leaves every score at
	 * its default. For each saved record with the student's id, a non-empty score at a matching
	 * element id replaces the default at that element's index. Example: defaults [5, 5] for
	 * elements A and B and a saved record with ids [B] and scores ["3"] give [5, 3].
	 */
	public List<ElementScore> getFinalElementList(List<PupilEvalStudent> studentList, List<PupilEvalElement> elementList, List<StudentElement> scoreList){
		List<ElementScore> esList=null;
		if(studentList!=null && elementList!=null){
			esList=getElementList(studentList,elementList);
		}
		if(scoreList!=null && esList!=null){
			List<EleScore> eleSList=getElementScore(scoreList);
			for(int i=0;i<esList.size();i++){
				for(int k=0;k<eleSList.size();k++){
					if(esList.get(i).getStudentId().equals(eleSList.get(k).getStudentId())){
						ElementScore eScore=esList.get(i);
						EleScore eleScore=eleSList.get(k);
						//遍历es里的elementId，匹配相同的elementId设置elementScore 
						for(int n=0;n<eScore.getElementId().size();n++){
							for(int w=0;w<eleScore.getElementId().size();w++){
								if(eScore.getElementId().get(n).equals(eleScore.getElementId().get(w))){
									Log.e("StudentId", " ="+eScore.getStudentId()+"-"+eScore.getStudentName());
									Log.e("ElementID size = "," ="+eleScore.getElementId().size());
									Log.e("ElementScore Size = "," ="+eleScore.getElementScore().size());
									String score=eleScore.getElementScore().get(w);
									if(!score.equals("")){
										// Remove then insert at n keeps the score list aligned
										// with the id and name lists.
										eScore.getElementScore().remove(n);
										eScore.getElementScore().add(n, Integer.parseInt(score));
									}
									
								}
							}
						}
					}
				}
			}
		}
		return esList;
	}
	//解析评价的数据
	private List<EleScore> getElementScore(List<StudentElement> scoreList){
		List<EleScore> eleSList=new ArrayList<EleScore>();
		// One EleScore per record in input order; several records for one student are all kept and
		// applied in turn.
		for(StudentElement se:scoreList){
			EleScore eleScore=new EleScore();
			eleScore.setStudentId(se.getStudentId());
			eleScore.setElementId(se.getElementId());
			eleScore.setElementScore(se.getElementScore());
			//每一个StudentElement对应一个EleScore
			eleSList.add(eleScore);
		}
		return eleSList;
	}
	
	private List<ElementScore> getElementList(List<PupilEvalStudent> studentList, List<PupilEvalElement> elementList){
		List<ElementScore> esList=new ArrayList<ElementScore>();
		for(PupilEvalStudent pes:studentList){
			// A fresh ElementInfo per student gives each ElementScore its own lists, so replacing
			// one student's score cannot alter another's.
			ElementInfo ei=getDefaultEleScore(elementList);
			ElementScore es=new ElementScore();
			String sid=pes.getStudentSysId();
			String sno=pes.getStudentNo();
		    String sname=pes.getStudentName();
			es=getElementScore(sid,sname,sno,ei.getElementId(),ei.getElementName(),ei.getElementScore());
			esList.add(es);
		}
		
		return esList;
	}
	
	private ElementScore getElementScore(String sid, String sname, String sno, List<String> eleid, List<String> eleName, List<Integer> eleScroe){
		ElementScore es=new ElementScore();
		es.setStudentId(sid);
		es.setStudentName(sname);
		es.setStudentNo(sno);
		es.setElementId(eleid);
		es.setElementName(eleName);
		es.setElementScore(eleScroe);
		// The total is summed here from the default scores; later overlays in getFinalElementList
		// change the score list but not this total.
		getTotalScore(es);
		return es;
	}
	
	/**
	 * Lists element names, ids and smile scores in elementList order; a smile score that is not an
	 * integer makes Integer.parseInt throw NumberFormatException.
	 */
	private ElementInfo getDefaultEleScore(List<PupilEvalElement> elementList){
		ElementInfo ei=new ElementInfo();
		List<String> elementName=new ArrayList<String>();
		List<String> elementId=new ArrayList<String>();
		List<Integer> elementScore=new ArrayList<Integer>();
		
		for(PupilEvalElement pee:elementList){
			elementName.add(pee.getElementName());
			elementId.add(pee.getElementId());
			elementScore.add(Integer.parseInt(pee.getSmileScore()));
		}
		ei.setElementId(elementId);
		ei.setElementName(elementName);
		ei.setElementScore(elementScore);
		return ei;
	}
	
	/**
	 * Sums the score list into the record's total; an empty list gives 0.
	 */
	public void getTotalScore(ElementScore es){
		 int totalScore = 0;
		for(int score:es.getElementScore()){
			totalScore+=score;
		}
		es.setTotalScore(totalScore);
	}
	
}
