/*
 * Checks the update service for a pending update and exposes the result in two ways: main writes
 * it as string values into the Windows registry, and the other methods check for, install, or
 * prompt about an update. main first collects the availability flag, description and version, then
 * writes all three under mNorroviaSoftwareRoot in HKEY_LOCAL_MACHINE, so a failed check still
 * writes the default values. Each method fetches its own UpdateService from ServiceManager. Only
 * the instance field updateFlag keeps state between calls; actionCheckForUpdate sets it from the
 * user's choice.
 */
package com.norrovia.installer;

import com.ice.jni.registry.NoSuchKeyException;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.zerog.u2d.client.api.ServiceManager;
import com.zerog.u2d.client.api.UpdateService;
import com.zerog.u2d.client.api.UpdateServiceException;

public class UpgradeRegistry {


    /**
     * Key path relative to HKEY_LOCAL_MACHINE; main opens this key rather than creating it, and a
     * missing key ends in the NoSuchKeyException branch.
     */
    private static String mNorroviaSoftwareRoot = "SOFTWARE\\Norrovia\\PhotoSharing\\";

    public UpgradeRegistry() {
    }

  

    //main function to make the data available in the registry
    public static void main(String[] args) {

        System.out.println("Upgrade main Command");

        // These defaults are written when no update exists or the check throws: flag "0", with
        // empty reason and version.
        boolean upgradeAvailable = false;
        String  upgradeReason = "";
        String  upgradeVersion = "";

        //Find out if there is an update
        try {
        	
   
            UpdateService updateService = ServiceManager.getUpdateService();
            
            upgradeAvailable = updateService.checkForUpdate();
            
            System.out.println("Upgrade available:"+upgradeAvailable);
            
            // Description and version are read only when an update exists; otherwise they stay
            // empty strings.
            if ( upgradeAvailable ) {
    	        upgradeReason = updateService.getUpdateDescription();
	            upgradeVersion = updateService.getUpdateVersionNumber().toString();
           }

        } catch (Exception exception){
            // Any exception is swallowed here so that the registry step below still runs and
            // records the defaults.
            System.out.println("Couldn't check for update:");
            exception.printStackTrace();
        }

        //Write it into the registry
        try
        {
            new Registry();
            RegistryKey regKey = Registry.HKEY_LOCAL_MACHINE;

            // open with write access
            RegistryKey norroviaKey = regKey.openSubKey(mNorroviaSoftwareRoot, 2);

            //Add the update availability flag
            RegStringValue regAvailValue;

            // The flag is stored as the string "1" or "0", not as a numeric registry value.
            if ( upgradeAvailable ) {
                regAvailValue = new RegStringValue(norroviaKey, "UpgradeAvailable", "1");
            }else{
                regAvailValue = new RegStringValue(norroviaKey, "UpgradeAvailable", "0");
            }
            norroviaKey.setValue(regAvailValue);

            RegStringValue regReasonValue = new RegStringValue(norroviaKey, "UpgradeReason", upgradeReason );
            norroviaKey.setValue(regReasonValue);

            RegStringValue regVersionValue = new RegStringValue(norroviaKey, "UpgradeVersion", upgradeVersion );
            norroviaKey.setValue(regVersionValue);


            //close the key
            norroviaKey.closeKey();
            regKey.closeKey();
        }
        catch ( NoSuchKeyException nskex )    //  Couldn't find key
        {
            System.out.println("Couldn't find key.");
            nskex.printStackTrace();
        }
        catch ( RegistryException regex )
        {
            System.out.println("RegistryException");
            regex.printStackTrace();
        }


        // Exits with status 0 whether the check or the registry write failed, so the exit code
        // carries no error information.
        System.exit(0);
    }

    public static boolean CheckForUpdate() {

        System.out.println("CheckForUpdate Command");

        // Stays false both when no update exists and when the check throws, so callers cannot tell
        // the two apart.
        boolean upgradeAvailable = false;

        
        try {
        	 UpdateService updateService = ServiceManager.getUpdateService();
        	 upgradeAvailable = updateService.checkForUpdate();
 	   
        } catch (Exception exception){
            System.out.println("Couldn't check for update:");
            exception.printStackTrace();
         }
       
        return upgradeAvailable;
    }

    public static void UpgradeSoftware() {

        System.out.println("UpgradeSoftware Command");

        // Only UpdateServiceException is caught; any other exception reaches the caller.
        try {

            UpdateService updateService = ServiceManager.getUpdateService();
            updateService.executeUpdate();

         } catch (UpdateServiceException exception){
            System.out.println("Couldn't upgrade software:");
            exception.printStackTrace();
         }
    }

    public int showDialog(String title, String message, boolean askUser) {
        return 0;
     }
    
    private boolean updateFlag = false;

    public void actionCheckForUpdate() {
        String title;
        String message;

        try {
            UpdateService updateService = ServiceManager.getUpdateService();

            if (!updateService.checkForUpdate()){
                title = "Check for Update";
                message = "There is no update available.";
            } else {
                title = "Update Available";
                message = "When you would like to perform the update?";

                // A selection of 0 installs the update and ends the JVM; 1 sets updateFlag; any
                // other value clears it. Both flag branches return before the final dialog.
                int selection = showDialog(title,message,true);
                if (selection == 0){
                    updateService.executeUpdate();
                    System.exit(0);
                } else if (selection == 1) {
                    updateFlag = true;
                    return;
                } else {
                    updateFlag = false;
                    return;
                }
            }
        }catch (UpdateServiceException exception){
            title = "Error checking for update";
            message = exception.getMessage();
            System.out.println("Couldn't check for update:");
            exception.printStackTrace();
        }
        
        // Reached only when no update exists or the check failed, and shown with askUser false as
        // a plain notice.
        showDialog(title,message,false);
    }
    
    
    
    

}
