package com.soltanex.quiz;

import java.util.ArrayList;
import java.util.List;

/**
 * <br><br>
 * 
 *<h>QuizPager</h><br>
 *Stores the questions and answers, and deliver these on demand.<br>
 *
 */
public class QuizPager{

	/**
	 * Stores a reference to the questions.
	 */
	private List<QuizItem> questions;

	/**
	 * index is the position within the selected level, not within the whole list.
	 */
	private int index;
   
    private int correctCount;
    
    private int wrongCount;
    
    /**
     * Constructor
     * Creates an arrayList for the questions.
     */
    public QuizPager()
    {
		this.questions = new ArrayList<QuizItem>();
    }
    
    /**
     * Load the questions to the pager.
     * @param questions , a list of QuizItems with the questions.
     */
    public void setQuestions(List<QuizItem> questions)
    {
    	QuizPager.this.questions = questions;
    }
    
    /**
     * Returns the next question of the selected level, from the list of QuizItems.
     * @return the question, or null if no level matches.
     */
    public QuizItem nextQuestion(){
    	QuizItem item=null;
    	int extraPos =0;
    	// Level N (1 to 100) starts at offset (N-1)×10, with ten questions per level. Example:
    	// level 3 with index 4 returns item 24, then index becomes 5. Any other level returns null
    	// and leaves index unchanged.
    	for(int idx = 1 ; idx<=100;idx++){
    		
    		if(QuizSplashActivity.selectedLevel == idx){
    			item = this.questions.get(getIndex() + extraPos);
        		setIndex(getIndex() +1);
    		}
    		extraPos+=10;
    	}
    	return item;
    
    }
    /**
     * Returns the previous question of the selected level, from the list of QuizItems.
     * @return the question, or null if no level matches.
     */	
    public QuizItem previousQuestion()
    {
    	QuizItem item= null;
    	int extraPos =0;
    	for(int idx = 1 ; idx<=100;idx++){
    		
    		if(QuizSplashActivity.selectedLevel == idx){
    			// index already points past the shown question, hence the -2. Example: level 3
    			// with index 5 returns item 23, then index becomes 4.
    			item = this.questions.get(getIndex() + extraPos -2);
    			// Here we decrement the index each time we invoke the method 
    			//"previousQuestion".
    			setIndex(getIndex() -1);
    		}
    		extraPos+=10;
    	}
    	return item;
    }   
    
	public void setPosition(int position) {
		
	}

    public void setIndex(int idx){
    	this.index = idx;
    }
    
    public int getIndex(){
    	return this.index;
    }

    public void incrementCorrect()
    {
        correctCount++;
    }

    public void incrementWrong()
    {
        wrongCount++;
    }

}
