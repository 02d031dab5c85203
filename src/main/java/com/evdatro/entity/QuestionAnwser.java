package com.evdatro.entity;

import java.io.Serializable;

/**
 * 商品问答
 */
public class QuestionAnwser implements Serializable {
	private String question;// 问题
	private String answer;// 回答

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
