/*
 * Checks for a newer release by reading an update XML file over HTTP and comparing its versions
 * with the installed version name. When an update is needed, it shows an alert that leads to the
 * store listing. checkForUpdate keeps the installed version in a static field, and sendErrorReport
 * puts it into the report it posts when fetching or parsing fails. The dialog's buttons use
 * UpdateConfirmListener, which calls openStoreListing, and UpdateCancelListener.
 */
package com.lorreno.pay.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateChecker
{
    /**
     * Set on each checkForUpdate call and read by sendErrorReport; it is null if the package
     * lookup failed.
     */
    private static String currentVersion;
    
    static void checkForUpdate(Context context)
    {
        currentVersion = getAppVersionName(context);
        
        // 서버 XML에서 last-version, history 안의 version(속성), flag, desc 값을 읽는다
        
        try {
            URL updates = new URL("http://update.example/android.xml");
            
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput( new BufferedReader(new InputStreamReader(updates.openStream())) );
            
            int eventType = xpp.getEventType();
            // entry is the version element being read: desc and flag text go into it, and its end
            // tag appends it to histories. After the loop it still points at the last version
            // element started.
            UpdateEntry entry = null;
            List histories = null;
            boolean isLatestVersion = false;
            
            String currentEventTag = "";
            
            // Parsing ends at the end of the document, or as soon as the last-version text equals
            // the installed version name.
            while ( eventType != XmlPullParser.END_DOCUMENT && isLatestVersion == false ) {
                switch ( eventType ) {
                    case XmlPullParser.START_TAG:
                        if ( isLatestVersion == false ) {
                            currentEventTag = xpp.getName();
                            if ( "history".equals(currentEventTag) ) {
                                histories = new ArrayList();
                            } else if ( "version".equals(currentEventTag) ) {
                                entry = new UpdateEntry();
                                if ( xpp.getAttributeCount() > 0 ) {
                                    // Takes the first attribute of the version element, whatever
                                    // its name, as the version string.
                                    entry.version = xpp.getAttributeValue(0);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        if ( xpp.getText() != null && xpp.getText().trim().length() > 0 ) {
                            if ( "last-version".equals(currentEventTag) ) {
                                final String serverVersion = xpp.getText().trim();
                                if ( currentVersion != null && serverVersion.equals(currentVersion) ) {
                                    isLatestVersion = true;
                                }
                            } else if ( "desc".equals(currentEventTag) ) { 
                                entry.description = xpp.getText().trim();
                            } else if ( "flag".equals(currentEventTag) ){
                                // The text is trimmed and upper-cased first, so y and Y both mark
                                // the entry mandatory, and anything else means optional.
                                entry.mandatory = "Y".equals(xpp.getText().trim().toUpperCase());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        currentEventTag = xpp.getName();
                        if ( "version".equals(currentEventTag) ) {
                            histories.add(entry);
                        }
                        break;
                    default:
                        break;
                }
                
                eventType = xpp.next();
            }
            
            // 업데이트 검사
            boolean needShowUpdate = false;
            UpdateEntry pickUpEntry = null;
            if ( histories != null && histories.size() > 0 ) {
                // Versions are compared as integers with the dots removed, so 1.2.0 becomes 120
                // and 1.3.0 becomes 130. The last version entry is tested first, and the list is
                // scanned only when it is newer.
                int version = Integer.parseInt(entry.version.replaceAll("[.]", ""));
                int currVer = Integer.parseInt(currentVersion.replaceAll("[.]", ""));
                if ( version > currVer ) {
                    needShowUpdate = true;
                    
                    // Keeps the first newer entry marked mandatory, or else ends on the last
                    // entry. For example, with 1.2.0 (120) installed and entries 1.2.1 optional,
                    // 1.3.0 mandatory and 1.4.0 optional, 121 is newer but optional, and 130 is
                    // newer and mandatory, so the loop stops on 1.3.0.
                    for ( int idx = 0; idx < histories.size(); idx++ ) {
                        pickUpEntry = (UpdateEntry)histories.get(idx);
                        version = Integer.parseInt(pickUpEntry.version.replaceAll("[.]", ""));
                        if ( version > currVer  ) {
                            if ( pickUpEntry.mandatory ) {
                                break;
                            }
                        } else {
                            pickUpEntry = null;
                            continue;
                        }
                    }
                }
            }
            
            // 업데이트가 필요하면 업데이트 정보를 보여준다
            if ( needShowUpdate ) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle("알림");
                builder.setMessage(pickUpEntry.description);
                // A mandatory pick gets only an OK button, so the user cannot decline, while an
                // optional one also gets a cancel button.
                if ( pickUpEntry != null && pickUpEntry.mandatory ) {
                    builder.setPositiveButton(R.string.dialog_ok, new UpdateConfirmListener(context));
                } else {
                    builder.setPositiveButton("확인", new UpdateConfirmListener(context));
                    builder.setNegativeButton("취소", new UpdateCancelListener());
                }
                builder.create().show();
            }
            
        } catch (IOException e) {
            // Failures to open or read the URL are reported with code AND_1002; any other
            // exception, such as a parse error, reaches the next catch and is reported as
            // AND_1001.
            sendErrorReport("AND_1002", "업데이트 파일 통신 오류");
            Log.e("<PAYAPP>", "network error", e);
        } catch (Exception e) {
            sendErrorReport("AND_1001", "업데이트 파일 XML 파싱 오류");
            Log.e("<PAYAPP>", "parsing error", e);
        }
    }
    
    /**
     * Posts a form with a fixed type, the given code and message, and a version string built from
     * currentVersion and os.version, encoded as euc_kr. Any exception is swallowed, so a failed
     * report does not reach checkForUpdate.
     */
    private static void sendErrorReport(String errorCode, String errorMsg ) {
        
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost("http://report.example/cgi-bin/g.cgi");
    
            List params = new ArrayList(4);
            params.add(new BasicNameValuePair("ctype", "TX"));
            params.add(new BasicNameValuePair("err_code", errorCode));
            params.add(new BasicNameValuePair("err_msg", errorMsg));
            params.add(new BasicNameValuePair("tx_version", "ANDV " + currentVersion + " OS(" + System.getProperty("os.version") + ") PL(ANDROID)"));
    
            post.setEntity(new UrlEncodedFormEntity(params, "euc_kr"));
    
            httpClient.execute(post);
        } catch ( Exception e ) {
        }
    }

    /**
     * Returns the installed package's versionName, or null when the lookup throws
     * NameNotFoundException.
     */
    static String getAppVersionName(Context context)
    {
        String appVersion = null;
        
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        
        return appVersion;
    }
    
    /**
     * Opens the app's store page with an ACTION_VIEW intent on a market details URI.
     */
    static void openStoreListing(Context context)
    {
        Uri uri = Uri.parse("market://details?id=com.lorreno.pay.android");
        context.startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
    }
}
