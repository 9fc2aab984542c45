/*
 * Plain holder for one delivery entry, with one field per DeliveryList column and a getter and
 * setter for each; DeliveryDatabase fills it from query rows.
 */
package com.lorreno.pay.android;

public class DeliveryInfo
{
    /**
     * Mirrors the table's auto-increment ID, the key used by deleteById, update and findById.
     */
    private int id;
   
    private String title; 
   
    private String code;
    
    private String company;
    
    private String number;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public String getCompany()
    {
        return company;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }

    public String getNumber()
    {
        return number;
    }
}
