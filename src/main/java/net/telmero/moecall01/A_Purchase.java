package net.telmero.moecall01;

public class A_Purchase {
    /**
     * These static flags are shared process-wide and start as false again after a process restart.
     */
    public static boolean now_purchase = false;
    public static final String  NON_CONSUMABLE_ITEM = "addon01";
    public static boolean is_non_consumable = false;
    // request code for the purchase flow
    public static final int RC_REQUEST = 1234;
}
