/*
 * Solves for one of three linked values, a solute flow, a solvent flow, or the dosage that relates
 * them, from the other two. Each flow is first turned into cubic metres per second through
 * volumeMap and timeMap, and a dosage into a plain fraction through blendMap; the answer is then
 * turned back into the requested units. The three maps are filled once in the constructor, and
 * every unit string passed in must be one of their keys.
 */
package example.oilfieldchemicalcalculator;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/*The goal of this class is to create a calculate method that will hold all the variables of the dosage calculator (three Double numbers in the code)
and the variables of the units (strings). The method name is UnitMingCalculate
 */

public class UnitMing {
    /**
     * Cubic metres per volume unit; a key not put in the constructor makes get return null, and
     * unboxing that null in the methods below throws NullPointerException.
     */
    Map<String,Double> volumeMap=new HashMap<String,Double>();
    /**
     * Fraction per blend unit: ppm is 1e-06 and percent is 0.01.
     */
    Map<String,Double> blendMap=new HashMap<String,Double>();
    /**
     * Seconds per time unit; "NA" maps to one second, so a flow given with that unit is taken as
     * per second.
     */
    Map<String,Double> timeMap=new HashMap<String, Double>();
    private String WhichNumberToCalculate;
    private Double SoluteNumber,SolventNumber,dosageNumber;
//reference conversions for volume units
    private final static double oilbbl=0.158987,cubicfoot=0.028316,cubicmeter=1.0,liter=0.001,usgallon=0.003785411,ukgallon=0.00454609,uspint=0.000473176,cubicinch=1.6387064e-05,liquidbbl=0.119240471;
    private final static double timeminute=60.0,timehour=3600.0,timeday=24*3600.0,timeweek=24*3600*7.0,timesecond=1.0;
    private final static double ppm=1.0,percent=10000.0;

    public UnitMing(){

        //volume units to cubic meter, time units to seconds and blend units to fractions
        volumeMap.put("cubicmeter",cubicmeter);
        volumeMap.put("oilbbl",oilbbl);
        volumeMap.put("cubicfoot",cubicfoot);
        volumeMap.put("liter",liter);
        volumeMap.put("usgallon",usgallon);
        volumeMap.put("ukgallon",ukgallon);
        volumeMap.put("uspint",uspint);
        volumeMap.put("cubicinch",cubicinch);
        volumeMap.put("liquidbbl",liquidbbl);
        volumeMap.put("milliliter",1e-06);
        volumeMap.put("microliter",1e-09);

        timeMap.put("second",timesecond);
        timeMap.put("NA",timesecond);
        timeMap.put("minute",timeminute);
        timeMap.put("hour",timehour);
        timeMap.put("day",timeday);
        timeMap.put("week",timeweek);
        timeMap.put("month",timeday*30.0);
        timeMap.put("year",timeday*365.0);

        blendMap.put("ppm",1e-06);
        blendMap.put("percent",0.01);
    }

    //main method of unit conversion calculator, it will accept user's all inputs and doit one by one

    public Double UnitMingCalculate(String WhichToCalculate,Double SoluteNumber,String SoluteVolumeUnit,String SoluteTimeUnit,Double SolventNumber,String SolventVolumeUnit,String SolventTimeUnit,Double DosageNumber,String dosageUnit){
        Double NumberOutPut;
        WhichNumberToCalculate=WhichToCalculate;

        Log.d("whichnumber",WhichNumberToCalculate);
        if("solute".equals(WhichNumberToCalculate)){
            Log.d("CalculateFlowRateInput",String.valueOf(CalculateFlowRateInput(SolventNumber,SolventVolumeUnit,Double.valueOf(1),SolventTimeUnit)));
            NumberOutPut=StandardVolumeNumberToOutPut(CalculateFlowRateInput(SolventNumber,SolventVolumeUnit,Double.valueOf(1),SolventTimeUnit)*CalculateConcentrationInput(DosageNumber,dosageUnit),SoluteVolumeUnit,SoluteTimeUnit);
        }
        else {
            if ("solvent".equals(WhichNumberToCalculate)) {
                    // A dosage of 0 makes this a division by zero, which for doubles gives
                    // Infinity or NaN rather than an exception.
                    NumberOutPut = StandardVolumeNumberToOutPut(Double.valueOf(CalculateFlowRateInput(SoluteNumber, SoluteVolumeUnit, Double.valueOf(1), SoluteTimeUnit) / CalculateConcentrationInput(DosageNumber,dosageUnit)), SolventVolumeUnit, SolventTimeUnit);
                } else {
                if("dosage".equals(WhichNumberToCalculate)){
                    // For 1 liter per hour of solute over 10 cubicmeter per hour of solvent: 0.001
                    // / 10 = 1e-04, returned in ppm as 100.
                    NumberOutPut=StandardConcentrationNumberToOutPut(Double.valueOf(CalculateFlowRateInput(SoluteNumber,SoluteVolumeUnit,Double.valueOf(1),SoluteTimeUnit)/CalculateFlowRateInput(SolventNumber,SolventVolumeUnit,Double.valueOf(1),SolventTimeUnit)),dosageUnit);
                }else{
                    NumberOutPut=Double.valueOf(-1);
                }
            }
        }

        return NumberOutPut;
    }

    /**
     * Inverse of CalculateFlowRateInput: dividing by the volume factor and multiplying by the time
     * factor turns cubic metres per second into the given volume unit per one time unit.
     */
    public Double StandardVolumeNumberToOutPut(Double StandardNumber,String VolumeUnit,String TimeUnit) {
        double standardVolume = StandardNumber / volumeMap.get(VolumeUnit);
        double standardVolumeperTime = standardVolume * timeMap.get(TimeUnit);
        return standardVolumeperTime;
    }

    public Double StandardConcentrationNumberToOutPut(Double StandardNumber,String OutPutUnit){
        Double StandardConcentration=StandardNumber/blendMap.get(OutPutUnit);
        return StandardConcentration;
    }

    /**
     * Volume is scaled to cubic metres and time to seconds; every caller passes a TimeNumber of 1,
     * so the result is the flow over one of the given time unit.
     */
    public Double CalculateFlowRateInput(Double VolumeNumber,String VolumeUnit,Double TimeNumber,String TimeUnit){
        Double VolumeInCubicMeter=volumeMap.get(VolumeUnit)*VolumeNumber;
        Double TimeInSeconds=timeMap.get(TimeUnit)*TimeNumber;
        return VolumeInCubicMeter/TimeInSeconds;
    }

    public Double CalculateConcentrationInput(Double ConcentrationNumber,String ConcentrationUnit){
        Double StandardConcentration=ConcentrationNumber*blendMap.get(ConcentrationUnit);
        return StandardConcentration;
    }
}
