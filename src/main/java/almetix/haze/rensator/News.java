/*
 * Shows a list of news cards built from a JSON feed. onCreate shows a blocking progress dialog,
 * then either starts NewsFetchTask when a network is active or calls showNews with an empty array.
 * NewsFetchTask reads the response on a worker thread, parses it into NewsItem objects and hands
 * them to showNews on the UI thread. showNews adds one card per item through buildNewsCard, or a
 * single "no news" card, then dismisses the dialog. Each card's button behavior is chosen from the
 * item's ActionType.
 */
package almetix.haze.rensator;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import almetix.haze.rensator.ext.FeedbackDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class News extends AppCompatActivity {

    private ProgressDialog loadingDialog;
    private News newsActivity;

    /**
     * Button behavior for a card, taken from an entry's "action" string; UNKNOWN still shows the
     * button with its text, but clicking it does nothing.
     */
    private enum ActionType {
        OPEN_URL,
        CONTACT,
        OPEN_UPGRADE,
        CONTACT_N_FEEDBACK,
        
        UNKNOWN;


        /**
         * Input is trimmed and lower-cased before matching, so " Open_URL " gives OPEN_URL; the
         * wire value for CONTACT_N_FEEDBACK is "contact_feedback". str must be non-null, or trim
         * throws NullPointerException.
         */
        public static ActionType fromString(String str) {
            str = str.trim().toLowerCase();

            switch (str) {
                case "open_url": {
                    return OPEN_URL;
                }
                case "contact": {
                    return CONTACT;
                }
                case "open_upgrade": {
                    return OPEN_UPGRADE;
                }
                case "contact_feedback": {
                    return CONTACT_N_FEEDBACK;
                }
                default: {
                    return UNKNOWN;
                }
            }
        }
    }


    /**
     * Holds one parsed feed entry; url is only read when action is OPEN_URL.
     */
    private class NewsItem {
        String title, content, buttonText, url;
        ActionType action;

        NewsItem(String title, String content, String buttonText, ActionType action, String url) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.buttonText = buttonText;
            this.action = action;
        }
    }

    private View buildNewsCard(final NewsItem item){
        // Inflating with a null parent drops the layout params of the XML root, so full-width
        // params and 8px margins are set by hand below.
        View newsCard = getLayoutInflater().inflate(R.layout.news_card,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(8,8,8,8);
        newsCard.setLayoutParams(params);
        ((TextView)newsCard.findViewById(R.id.news_text_topic))
                .setText(item.title);
        ((TextView)newsCard.findViewById(R.id.news_text_content))
                .setText(item.content);

        // Set the buttons / actions

        if(item.action == ActionType.CONTACT || item.action == ActionType.CONTACT_N_FEEDBACK){
            // Both contact actions reveal the contact section. Only CONTACT_N_FEEDBACK keeps the
            // action button, wired to the feedback dialog; plain CONTACT hides it.
            newsCard.findViewById(R.id.news_layout_contact).setVisibility(View.VISIBLE);
            if(item.action == ActionType.CONTACT_N_FEEDBACK){
                ((Button)newsCard.findViewById(R.id.news_button_action)).setText(item.buttonText);
                newsCard.findViewById(R.id.news_button_action).setOnClickListener(v -> FeedbackDialog.show(this,0.0F,null));
            }else{
                newsCard.findViewById(R.id.news_button_action).setVisibility(View.GONE);
            }
        }else{
            ((Button)newsCard.findViewById(R.id.news_button_action)).setText(item.buttonText);
            // OPEN_URL opens item.url with ACTION_VIEW. OPEN_UPGRADE closes this screen and asks
            // the main screen's static instance to open the upgrade flow, and is skipped when that
            // instance is null. Every other action ignores the click.
            newsCard.findViewById(R.id.news_button_action).setOnClickListener(v -> {
                if(item.action == ActionType.OPEN_URL){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.url));
                    startActivity(intent);
                }else if(item.action == ActionType.OPEN_UPGRADE){
                    finish();//Close the news screen
                    if(BTTMain.instance!=null)//If BTTMain exists in memory
                        BTTMain.instance.openUpgrade();
                }
            });
        }

        return newsCard;
    }

    /**
     * Runs on the UI thread. Cards are added in array order. Because the catch sits outside the
     * loop, one failing card stops the cards after it, but the dialog is still dismissed below.
     */
    private void showNews(NewsItem[] newsItems){
        Log.d("NEWS","News length : "+newsItems.length);
        LinearLayout parentLayout = findViewById(R.id.news_cards_container);
        try{
            for(NewsItem item:newsItems){
                parentLayout.addView(buildNewsCard(item));
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // An empty array covers offline start, failed reads and unparseable JSON alike. The
        // news_card layout is reused with its main section hidden and the no-news section shown;
        // when offline, a reconnect hint is appended to its text.
        if(newsItems.length == 0){
            View cNoNews = getLayoutInflater().inflate(R.layout.news_card,null);
            cNoNews.findViewById(R.id.news_layout_main).setVisibility(View.GONE);
            cNoNews.findViewById(R.id.news_layout_nonews).setVisibility(View.VISIBLE);
            if(!isNetworkConnected()){
                TextView noNewsText;
                noNewsText = cNoNews.findViewById(R.id.news_text_nonews_content);
                noNewsText.setText(noNewsText.getText()+"\n"+"(Connect to a network and try again)");
            }
            parentLayout.addView(cNoNews);
        }
        // The dialog is created in onCreate before any path reaches showNews, so this check only
        // guards against a missing dialog.
        if(loadingDialog!=null)
            loadingDialog.dismiss();
    }

    /**
     * The signature fits a layout onClick handler; it opens a fixed messaging link through
     * ACTION_VIEW.
     */
    public void fb(View view) {
        Intent openfbIntent = new Intent(Intent.ACTION_VIEW);
        openfbIntent.setData(Uri.parse("https://m.me/examplepage"));
        startActivity(openfbIntent);
    }

    /**
     * True when the system reports any active network; it does not test whether the internet is
     * reachable.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetworkInfo() != null;
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the targets to mail apps, with the subject prefilled;
     * the chooser lets the user pick one.
     */
    public void mail(View view) {
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","feedback@mail.example", null));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, "About RensaTor");
        startActivity(Intent.createChooser(mailIntent, "Opening mails..."));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        // Kept so that NewsFetchTask.onPostExecute can call showNews on this activity.
        newsActivity = this;

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Indeterminate and not dismissed by outside taps; it is closed either in showNews or in
        // the catch below.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("Loading News...");
        loadingDialog.show();

        try {

            if(isNetworkConnected()){
                URL newsUrl = new URL("Modded with ❤️ by ExampleUser");

                NewsFetchTask myTask = new NewsFetchTask();
                myTask.execute(newsUrl);//Fetch news
            }else{
                // When offline, the fetch is skipped and the empty-state card is shown at once.
                NewsItem[] emptyArray = new NewsItem[0];
                showNews(emptyArray);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            // On this path no card is added; only the dialog is closed.
            loadingDialog.dismiss();
        }

    }

    /**
     * Fetch and parse run in doInBackground off the UI thread, and the result is delivered on the
     * UI thread. The result is never null, because parseNews always returns an array.
     */
    private class NewsFetchTask extends AsyncTask<URL,Void, NewsItem[]> {

        @Override
        protected NewsItem[] doInBackground(URL... urls) {
            // readUrl returns null on any read error, and parseNews turns that null into an empty
            // array.
            String newsJSON = readUrl(urls[0]);
            return parseNews(newsJSON);
        }

        @Override
        protected void onPostExecute(NewsItem[] items) {
            newsActivity.showNews(items);
        }

        /**
         * This method opens a connection to a provided
         * URL, reads the response in it and returns it as a string
         * @param url URL to open contents from
         * @return URL Content in string, else null
         */
        String readUrl(URL url)
        {
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(url.openStream()));

                StringBuilder buffer = new StringBuilder();
                String line;

                // Lines are joined without separators, which is harmless for JSON but drops line
                // breaks inside the text.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                reader.close();

                return buffer.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * This method gets the raw JSON response from url<br>
         * and returns an array of news
         * @param jsonResponse JSON response from the URL
         * @return Array of news (from JSON) or Empty array
         */
        NewsItem[] parseNews(String jsonResponse){
            // Expects a root object whose "news" member maps any keys to entry objects, each with
            // topic, content, action_text, action and action_data. For example, one entry with
            // action "open_url" yields one OPEN_URL item. Items follow keys() iteration order.
            // Invalid JSON or a missing "news" member yields an empty array.
            ArrayList<NewsItem> newsItem;

            if(jsonResponse == null){
                return new NewsItem[0];
            }

            try {
                JSONObject rootNode = new JSONObject(jsonResponse).getJSONObject("news");
                Iterator<String> iterator = rootNode.keys();
                newsItem = new ArrayList<>();

                while(iterator.hasNext()){
                    // We have iterated and got the node
                    // Now trying to add the item
                    try{

                        // Each entry has its own try, so an entry missing a field is skipped alone
                        // and the others are still added.
                        JSONObject currentNewsNode = rootNode.getJSONObject(iterator.next());
                        newsItem.add(
                                new NewsItem(
                                        currentNewsNode.getString("topic"),
                                        currentNewsNode.getString("content"),
                                        currentNewsNode.getString("action_text"),
                                        ActionType.fromString(currentNewsNode.getString("action")),
                                        currentNewsNode.getString("action_data")
                                )
                        );
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                return newsItem.toArray(new NewsItem[0]);

            } catch (JSONException e) {
                e.printStackTrace();
                return new NewsItem[0];
            }
        }

    }//Class : NewsFetchTask

}//Class : News
