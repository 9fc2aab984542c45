/*
 * Runnable that calls UpdateChecker.checkForUpdate with TabHome as the context, so the update
 * check runs wherever this is posted.
 */
package com.lorreno.pay.android;

class TabHomeUpdateCheckRunnable implements Runnable
{
    final TabHome tabHome;
    
    TabHomeUpdateCheckRunnable(TabHome home)
    {
        tabHome = home;
    }
    
    @Override
    public void run()
    {
        UpdateChecker.checkForUpdate(tabHome);
    }
}
