/*
 * Data for one version entry of the update file: its version, description text and mandatory flag.
 */
package com.lorreno.pay.android;

class UpdateEntry
{
    String version;
    String description;
    boolean mandatory;
}
