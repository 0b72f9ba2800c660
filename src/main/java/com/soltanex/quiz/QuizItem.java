/*
 * Holds one quiz entry: a number, the question text and four answer strings, A to D, each with a
 * plain getter and setter and no validation.
 */
package com.soltanex.quiz;

public class QuizItem {
    
    private int num;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String question;
    
    public int getNumber(){
        return num;
    }
    
    public void setNumber(int num) {
        this.num = num;
    }

    public void setOptionA(String optionA){
        this.optionA = optionA;
    }
    
    public String getOptionA(){
        return optionA;
    }
    
    public void reserve(int capacity) {

    }

    public void setOptionB(String optionB){
        this.optionB = optionB;
    }
    
    public String getOptionB(){
        return optionB;
    }
    
    public void setOptionC(String optionC){
        this.optionC = optionC;
    }
    
    public String getOptionC(){
        return optionC;
    }
    
    public void setOptionD(String optionD){
        this.optionD = optionD;
    }
    
    public String getOptionD(){
        return optionD;
    }
    
    /**
     * The question is stored and read through setText and getText, and nothing here checks it
     * against the four options.
     */
    public void setText(String question){
        this.question = question;
    }
    
    public String getText(){
        return question;
    }  

}
