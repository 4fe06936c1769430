/*
 * Collects timespans, in milliseconds per the note in calcCategories, for one bucket keyed by an
 * integer reading value. addTimeSpan keeps the list sorted ascending and rejects spans meant for
 * another bucket. calcBucketTotal and calcBucketAverage sum the list with BigDecimal.
 * calcCategories counts the spans into nine fixed duration bins and turns the counts into relative
 * frequencies. The average and the frequencies both divide by the list size.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

public class BricksValueStatistic01BucketDataObejct implements Serializable {


	private static final long serialVersionUID = -8104197646055518831L;

	/**
	 * Stays -1 only until a constructor runs, since both constructors overwrite it.
	 */
	private int bucketReadingValue = -1;
	
	private ArrayList<Long> timespanList = new ArrayList<Long>();
	
	public BricksValueStatistic01BucketDataObejct(int readingValue){
		this.bucketReadingValue = readingValue;
		
	}
	
	/**
	 * Accepts a BigDecimal only if it holds a whole number: 4.00 becomes 4, while 4.5 throws.
	 */
	public BricksValueStatistic01BucketDataObejct(BigDecimal readingValue){
		if(isIntegerValue(readingValue)){
			this.bucketReadingValue = readingValue.intValue();
			
		} else {
			throw new RuntimeException("ERROR: THE BIGDECIMAL [" + readingValue + "]" +
					" IS NOT A REAL INTEGER - BUT WE ACCEPT ONLY INTEGERS");
		
		}
		
	}
	
	private boolean isIntegerValue(BigDecimal bd) {
		  // signum zero covers any zero and scale at most zero covers values with no fraction
		  // digits. stripTrailingZeros covers values like 7.000, whose scale drops from 3 to 0.
		  return bd.signum() == 0 || bd.scale() <= 0 || bd.stripTrailingZeros().scale() <= 0;
	}
	
	
	public int getBucketReadingValue() {
		return bucketReadingValue;
	}
	
	public void setBucketReadingValue(int bucketReadingValue) {
		this.bucketReadingValue = bucketReadingValue;
	}
	
	public ArrayList<Long> getTimespanList() {
		return timespanList;
	}
	
	public void setTimespanList(ArrayList<Long> timespanList) {
		this.timespanList = timespanList;
	}
	
	/**
	 * Inserts before the first element not smaller than timespan, keeping ascending order. For
	 * example, adding 7 to [5, 10] gives [5, 7, 10], and an equal value goes before its twin. A
	 * span larger than all others is appended. A bucket argument other than this bucket's value
	 * throws a RuntimeException.
	 */
	public void addTimeSpan(long timespan, int bucket){
		Long newElement = new Long(timespan);
		boolean inserted;
		if(bucket == this.bucketReadingValue){
			inserted = false;
			for(int j = 0 ; j < this.timespanList.size()  ; j++){
				long ele =  timespanList.get(j);
				if(timespan <= ele ){
					this.timespanList.add(j, newElement);
					inserted = true;
					break;
				}
			}
			
			if(inserted == false)
				this.timespanList.add(new Long(timespan));
			
		} else {
			throw new RuntimeException("ERROR: THIs IS THE WRONg " +
					"BUCKET YOU INTEND TO ADD THE VALUE - ITs BUCKET [" + this.bucketReadingValue + "]" +
							" BUt YOU WANTEWD TO ADD IT TO [" +
					bucket + "]");
		}
		
	}
	
	
	public BigDecimal calcBucketAverage(){
		BigDecimal average = new BigDecimal("0");
		BigDecimal sum =new BigDecimal("0");
		for(int i = 0 ; i < this.timespanList.size() ; i++){
			Long ele =  timespanList.get(i);
			sum = sum.add(new BigDecimal(ele.longValue()));
		}
		
		// DECIMAL32 rounds to seven significant digits, so [1000, 2000, 4000] gives 7000 / 3 =
		// 2333.333. An empty list makes the divisor zero and divide throws ArithmeticException,
		// which is why toString checks the size first.
		average  = sum.divide(new BigDecimal(this.timespanList.size()), MathContext.DECIMAL32);
		return average;
	}
	
	public BigDecimal calcBucketTotal(){
		BigDecimal sum =new BigDecimal("0");
		for(int i = 0 ; i < this.timespanList.size() ; i++){
			Long ele =  timespanList.get(i);
			sum = sum.add(new BigDecimal(ele.longValue()));
		}
		return sum;
	}
	
	public ArrayList<HistoGramDataObject> calcCategories(){
		
		
		ArrayList<HistoGramDataObject> retVal = new ArrayList<HistoGramDataObject>();
		
		// Bins 0 to 8 are created first so that incrementCategoryCounter can address them by
		// index; each hit then replaces the bin's label with the one passed in.
		for(int j = 0 ; j < 9 ; j++){
			
			if(j == 0){
				retVal.add(new HistoGramDataObject(j, j, "less < 10 s"));
			} else if(j == 1) {
				retVal.add(new HistoGramDataObject(j, j, "10 s < 30 s"));
			} else if(j == 2) {
				retVal.add(new HistoGramDataObject(j, j, "30 s < 1 min"));
			} else if(j == 3) {
				retVal.add(new HistoGramDataObject(j, j, "1 min < 5 min"));
			} else if(j == 4) {
				retVal.add(new HistoGramDataObject(j, j, "5 min < 1 hour"));
			} else if(j == 5) {
				retVal.add(new HistoGramDataObject(j, j, "1 hour < 12 hours"));
			} else if(j == 6) {
				retVal.add(new HistoGramDataObject(j, j, "12 hour < 24 hours"));
			} else if(j == 7) {
				retVal.add(new HistoGramDataObject(j, j, "1 day < 1 week"));
			} else if(j == 8) {
				retVal.add(new HistoGramDataObject(j, j, "1 week < more"));
			}
		}
		
		// timespans are in milliseconds
		for(int h = 0  ; h < this.timespanList.size() ; h++){
			
			long ele =  timespanList.get(h);
			
			// Upper bounds are inclusive: 30000 ms lands in bin 1 and 30001 ms in bin 2.
			if(ele <=  10000L){
				incrementCategoryCounter(retVal, 0, "< 10 s");
			} else if(ele > 10000L && ele <= 30000L) {
				incrementCategoryCounter(retVal, 1, "10 s < 30 sec");
			} else if(ele > 30000L && ele <= 60000L) {
				incrementCategoryCounter(retVal, 2, "30 s < 1 min");
			} else if(ele > 60000L && ele <= 300000L) {
				incrementCategoryCounter(retVal, 3, " 1min < 5 min");
			}  else if(ele > 300000L && ele <= 3600000L) {
				incrementCategoryCounter(retVal, 4, "5 min < 1 hour");
			}  else if(ele > 3600000L && ele <= 43200000L) {
				incrementCategoryCounter(retVal, 5, "1 hour < 12 hours");
			}  else if(ele > 43200000L && ele <= 86400000L) {
				incrementCategoryCounter(retVal, 6, "12 hour < 24 hours");
			}  else if(ele > 86400000L && ele <= 604800000L) {
				incrementCategoryCounter(retVal, 7, "1 day < 1 week");
			}  else if(ele > 604800000L ) {
				incrementCategoryCounter(retVal, 8, "1 week < more");
			} 
			
		}
		
		// PROBABILITY / RELATIVE FREQUENCY OF EACH CATEGORY
		BigDecimal totalcountBD = new BigDecimal(this.timespanList.size());
		
		
		for(int l  = 0 ; l  < retVal.size() ; l++){
			HistoGramDataObject hdo = retVal.get(l);
			BigDecimal countBD = new  BigDecimal(hdo.getCount());
			
			// Each bin's count is divided by the total. One span in bin 0 and three in bin 4, out
			// of four, give 0.25 and 0.75; with no spans the divisor is zero and this throws.
			double probability = countBD.divide(totalcountBD, MathContext.DECIMAL32).doubleValue();
			hdo.setProbdensity(probability);
		}
		
		
		return retVal;
	}

	/**
	 * Needs counterArray to hold a bin at every index up to 8, as calcCategories builds it.
	 */
	private void incrementCategoryCounter(ArrayList<HistoGramDataObject> counterArray, int category, String categroyLabel) {
		HistoGramDataObject element = counterArray.get(category);
		
		element.incrementCount();
		element.setBinLabelAsCategory(categroyLabel);
	}

	public String toString(){
		String retVal = "";
		if(this.timespanList.size() == 0) {
			retVal = "BUCKET CLASS ["  + this.getBucketReadingValue() +
				 "]\tCOUNT [0]";
		} else {
			retVal = "BUCKET CLASS ["  + this.getBucketReadingValue() +
					 "]\tCOUNT [" + this.getTimespanList().size() + "]" + 
					 "\tTOTAL [" + this.calcBucketTotal() + "]" +
					  "\tAVRG [" + this.calcBucketAverage() + "]";     	
		}
		
		
		
		return retVal;
	}
	
	
}
