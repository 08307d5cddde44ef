/*
 * Talks to a scores server over HTTP with Apache HttpClient: it posts a player's result as a UTF-8
 * form and reads the leaderboard back as JSON. Both URLs, and the nationality sent with each
 * score, are read from settings once, in the constructor. Both methods block on network I/O, so
 * they have to run off Android's main thread.
 */
package us.rendario.mte.data;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import us.rendario.mte.settings.SettingManager;

public class TopScores {
	/**
	 * The empty defaults are replaced in the constructor by the "urlToRead" and "urlToWrite"
	 * settings.
	 */
	private String URLTOWRITE="";
	private String URLTOREAD="";
	private List<Score> topScores;
	private SettingManager st;
	private String nationality;
	public TopScores(Context context) {
		
		
		topScores=new ArrayList<Score>();
		st=new SettingManager(context);
		this.nationality=st.getProperty("nationality");
		this.URLTOREAD=st.getProperty("urlToRead");
		this.URLTOWRITE=st.getProperty("urlToWrite");
	}

	/**
	 * Returns the response body when the server answers 200, and null otherwise; protocol and IO
	 * errors are printed and also give null.
	 */
	public String sendActualScoresToServer(String name, String surname,
			String score) {
		
		String returnValue=null;
		
		
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(URLTOWRITE);
			
			// Four fields are sent: name, surname, score and the stored nationality. The capacity
			// of 2 only sets the list's starting size.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("playerName",name ));
			nameValuePairs.add(new BasicNameValuePair("playerSurname", surname));
			nameValuePairs.add(new BasicNameValuePair("playerScore", score));
			nameValuePairs.add(new BasicNameValuePair("nationality", nationality));
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
			
			
			HttpResponse response = httpclient.execute(httppost);
			
			if (response.getStatusLine().getStatusCode()==200) {
				
				StringBuilder sb=new StringBuilder();
				
				 BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
				 String line=null;
				 // readLine drops line breaks and lines are joined with no separator, so a
				 // multi-line body comes back as a single line.
				 while ((line=br.readLine())!=null) {
					 sb.append(line);
				}
				 returnValue=sb.toString();
			}
			else {
				
				Log.v("ODPOVED","Bad server response code:"+response.getStatusLine().getStatusCode());
				returnValue=null;
			}
			httpclient.getConnectionManager().shutdown();
			
		
		
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		
		return returnValue;
	}

	/**
	 * Returns the parsed list, which is empty when the array is empty. It returns null on a
	 * non-200 status or on any exception, including malformed JSON or a missing key. The finally
	 * block shuts the client down on every path.
	 */
	public List<Score> getActualScores() {
		
		HttpClient cli=new DefaultHttpClient();
		List<Score> result=new ArrayList<Score>();

		try {		
			
			HttpGet req=new HttpGet(URLTOREAD);
			
			HttpResponse resp= cli.execute(req);
			
			if (resp.getStatusLine().getStatusCode()==200) {
				
				StringBuilder sb=new StringBuilder();
				
				 BufferedReader br = new BufferedReader(new InputStreamReader(resp.getEntity().getContent(),"UTF-8"));
				 String line=null;
				 while ((line=br.readLine())!=null) {
					 sb.append(line);
				}
				 String json=sb.toString();
				 JSONObject container=new JSONObject(json);
				 // Expects {"Scores":[{"PlayerName","PlayerSurname","Score","Date"},...]}. Name
				 // and surname are joined with one space, so "Ann" and "Lee" give "Ann Lee".
				 JSONArray scores=container.getJSONArray("Scores");
				 
				 for (int i = 0; i < scores.length(); i++) {
					
					 JSONObject row =scores.getJSONObject(i);
					 Score score=new Score(row.getString("PlayerName")+" "+row.getString("PlayerSurname"), row.getInt("Score"), row.getString("Date"));
					 result.add(score);
					
				}
				 
			}
			else {
				
				Log.v("ODPOVED","Bad server response code:"+resp.getStatusLine().getStatusCode());
				
				// Returning from inside the try still runs the finally block that shuts down the
				// client.
				return null;
			}
		

		} catch (Exception e) {
			
	Log.v	("ODPOVED", "Nepovedlo se stáhnout", e);		
			
			return null;
			
			
		} finally {
			cli.getConnectionManager().shutdown();
		}
		return result;
	}

}
