/*
 * Estimates a preferred orientation by averaging the angles around the strongest activity,
 * weighted by their activities. Neighbours are taken on both sides of the peak, wrapping around
 * the ends of the activity array.
 */
package util;

public class WeightAngle {
	WeightSum ws=new WeightSum();

	
	public double getWeightAngle(double[] angles,double[] activities,int range){
		double angl=0;
		double max=0;
		int maxPos=0;
		
		double[] angSet=new double[2*range+1];
		double[] actSet=new double[2*range+1];
		
		// The peak must be strictly above zero, so if no activity is positive the peak stays at
		// index 0.
		for(int i=0;i<activities.length;i++){
			if(activities[i]>max){
				max=activities[i];
				maxPos=i;
			}
		}
		
		angSet[range]=angles[maxPos];
		actSet[range]=activities[maxPos];
		
		int start=maxPos;
		int upStart=maxPos;
		
		// neighbours around the maximum, wrapping around by the number of orientations
		double step=180.0/activities.length;
		for(int i=1;i<=range;i++){
			// Indices wrap, but the neighbour angles keep counting past the array ends. With 8
			// entries (step 22.5), peak 0 and range 1, the left neighbour is activities[7] at
			// angle -22.5 rather than 157.5.
			if(start-i<0){
				start=activities.length+maxPos;
			}
			angSet[range-i]=step*(maxPos-i);
			actSet[range-i]=activities[start-i];
			
			if(upStart+i>=activities.length){
				upStart=maxPos-activities.length;
			}
			angSet[range+i]=step*(maxPos+i);
			actSet[range+i]=activities[upStart+i];
		}
		
		angl=ws.getWeightAvg(angSet, actSet);
		
		return angl;
	}
	
	
}
