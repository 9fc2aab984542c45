package com.lorreno.pay.android;

/**
 * Runs the update check, using the home activity as its context.
 */
class TabHomeRunnable implements Runnable
{
    final TabHome tabHome;
    
    TabHomeRunnable(TabHome home)
    {
        tabHome = home;
    }
    
    @Override
    public void run()
    {
        UpdateChecker.checkForUpdate(tabHome);
    }
}
