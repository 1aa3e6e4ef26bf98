package util;

/**
 * Weighted sum and weighted mean of parallel arrays; weights must be at least as long as vals.
 */
public class WeightSum {

	
	public double getWeightSum(double[] vals, double[] weights){
		double sum=0;
		
		for(int i=0;i<vals.length;i++){
			sum+=vals[i]*weights[i];
		}
		
		return sum;
	}
	
	public double getWeightAvg(double[] vals, double[] weights){
		double avg=getWeightSum(vals,weights);
		double weightTotal=0;
		
		for(int i=0;i<vals.length;i++){
			weightTotal+=weights[i];
		}
		// A weight total of zero yields an infinite or NaN result.
		avg/=weightTotal;
		
		return avg;
	}
	
	
}
