/*
 * Holds one injection point's last inventory reading, its time in milliseconds and its injection
 * rate. It projects the stock left now and the hours remaining by draining at a constant rate,
 * treated as an amount per 24 hours.
 */
package example.oilfieldchemicalcalculator;

public class InjectionPoint {
    private Integer IJid;
    private String name;
    private Double InventoryCheck;
    private Double InventoryNow;
    private Double Injerate;
    private Long Timecheck;
    private Double DipStick;
    private Integer hrleft;

    /**
     * Leaves DipStick null; the six-argument form sets it.
     */
    public InjectionPoint(String name, Integer IJid, Double InventoryCheck, Double InjeRate, Long Timecheck) {
        this.name = name;
        this.IJid = IJid;
        this.InventoryCheck = InventoryCheck;
        this.Injerate = InjeRate;
        this.Timecheck = Timecheck;


    }

    public InjectionPoint(String name, Integer IJid, Double InventoryCheck, Double InjeRate, Long Timecheck, Double DipStick) {
        this.name = name;
        this.IJid = IJid;
        this.InventoryCheck = InventoryCheck;
        this.Injerate = InjeRate;
        this.Timecheck = Timecheck;
        this.DipStick = DipStick;

    }


    /**
     * Updates keep the ID fixed and replace the reading, rate and time together.
     */
    public void UpdateInjectionPoint(String name, Double InventoryCheck, Double InjeRate, Long Timecheck) {
        this.name = name;
        this.InventoryCheck = InventoryCheck;
        this.Injerate = InjeRate;
        this.Timecheck = Timecheck;
    }


    public void UpdateInjectionPoint(String name, Double InventoryCheck, Double InjeRate, Long Timecheck, Double DipStick) {

        this.name = name;
        this.InventoryCheck = InventoryCheck;
        this.Injerate = InjeRate;
        this.Timecheck = Timecheck;
        this.DipStick = DipStick;

    }


    public Integer getID() {
        return IJid;
    }

    public String getName() {
        return name;
    }

    public Double getInventoryCheck() {
        return InventoryCheck;
    }

    public Double getInjerate() {
        return Injerate;
    }

    public Long getTimecheck() {
        return Timecheck;
    }

    public Double getDipStick() {
        return DipStick;
    }

    public Double getInventoryNow(Long CurrentTime) {

        // Long integer division keeps only whole hours: 5,400,000 ms gives 1, not 1.5.
        double passedH= (CurrentTime - Timecheck) / 1000 / 60 / 60;

        // Unlike the no-argument form, this result is not clamped at zero.
        InventoryNow = InventoryCheck - Injerate/24.0* passedH;
        return InventoryNow;
    }

    public Double getInventoryNow() {
        Long CurrentTime = System.currentTimeMillis();

        // Whole seconds only, because the division is on a long.
        double passedsecond= (CurrentTime - Timecheck) / 1000;

        InventoryNow = InventoryCheck - Injerate/24.0/60/60* passedsecond;

        if (InventoryNow<=0)
        {
            InventoryNow = 0.0;
        }

        return InventoryNow;
    }

    public Integer hrleft() {
        Long CurrentTime = System.currentTimeMillis();

        double passedsecond= (CurrentTime - Timecheck) / 1000;

        InventoryNow = InventoryCheck - Injerate/24.0/60/60* passedsecond;
        // Computed before the zero clamp: 100 left at a rate of 48 gives 100 / 48 * 24 = 50 hours.
        hrleft = (int)(InventoryNow/Injerate*24);
        if (InventoryNow<=0)
        {
            hrleft = 0;
        }
        return hrleft;
    }
}
