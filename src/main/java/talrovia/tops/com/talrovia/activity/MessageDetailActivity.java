/*
 * Shows one message thread: the thread's subject and id come from the launching intent, the parent
 * id from stored preferences, and messageDetail fetches the thread's messages into a list drawn by
 * MessageDetailAdapter. Tapping a row highlights it and opens MessageDetailDialog; an unread row
 * is first reported through messageRead, whose callback sets that row's read flag to "1" before
 * showing the dialog. mListMessageDetail and mListBoolean run in parallel by index, and a
 * successful non-empty load replaces both together with the adapter. A returned reply reloads the
 * thread, and leaving the screen hands back whether any message was opened.
 */
package talrovia.tops.com.talrovia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.gson.Gson;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.adapter.MessageDetailAdapter;
import talrovia.tops.com.talrovia.fragment.MessageDetailDialog;
import talrovia.tops.com.talrovia.fragment.MessagesFragment;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.MessageDetailData;
import talrovia.tops.com.talrovia.model.MessageDetailResponse;
import talrovia.tops.com.talrovia.model.MessageListData;
import talrovia.tops.com.talrovia.model.MessageReadData;
import talrovia.tops.com.talrovia.model.MessageReadResponse;
import talrovia.tops.com.talrovia.network.MyAsyncTask;

import java.util.ArrayList;

import org.apache.commons.lang.StringEscapeUtils;

public class MessageDetailActivity extends AppCompatActivity
{
    private static final String TAG = MessageDetailActivity.class.getName();
    /**
     * Read once in onCreate from preferences and sent with both the detail request and the read
     * request.
     */
    private String mStringParentId;
    private Toolbar mToolbar;
    private MessageDetailAdapter messageDetailAdapter;
    private ListView lvMessageDetail;
    /**
     * One entry per message in server order; its index matches both the list row position and the
     * same index in mListBoolean.
     */
    private ArrayList<MessageDetailData> mListMessageDetail;
    private ArrayList<MessageReadData> mListMessageRead;
    /**
     * mListBoolean holds one selection flag per row and is the same list object the adapter
     * receives; after a click exactly one entry is true.
     */
    private ArrayList<Boolean> mListBoolean , mListIsClicked;
    private MessageListData messageListData;
    /**
     * Row last tapped, passed to messageRead so its callback updates and shows that row.
     */
    private int mPosition;
    /**
     * Thread id and title come from the parcelled message; the child id comes from its own intent
     * extra.
     */
    private String mStringThreadId, mStringTitle, mStringChildId;
    private TextView tvNoDataFound;
    /**
     * Set to true whenever a message dialog is shown and never set back to false, so it records
     * whether any message was opened during this visit.
     */
    private boolean isRead=false;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_message_detail );
        // Both extras are optional; without the parcel the thread id and title stay null, and that
        // null thread id is still passed to messageDetail below.
        if ( getIntent() != null && getIntent().getExtras() != null )
        {
            messageListData = getIntent().getParcelableExtra( "messagedetail" );
            mStringChildId = getIntent().getStringExtra( "childId" );
            System.out.println( "mStringChildId------------------------->" + mStringChildId );
        }

        if ( messageListData != null )
        {
            mStringTitle = messageListData.getSubject();
            mStringThreadId = messageListData.getId();
        }

        SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance( this );
        // Falls back to an empty string when no parent id has been stored.
        mStringParentId = mSharedPreferencesCustom.getString( SharedPreferencesConstant.ParentId , "" );

        // The lists start empty so the click handler and messageRead always find list objects,
        // even before the first response arrives.
        mListMessageDetail = new ArrayList<>();
        mListBoolean = new ArrayList<>();
        mListMessageRead = new ArrayList<>();
        mListIsClicked = new ArrayList<>();
        // initView must run before messageDetail because the response callback writes to the list
        // view and the no-data text that initView looks up.
        initView();
        messageDetail( mStringParentId , mStringThreadId , mStringChildId );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onActivityResult( int requestCode , int resultCode , Intent data )
    {
        super.onActivityResult( requestCode , resultCode , data );
        // A sent reply reloads the whole thread. This replaces every list and the adapter, so
        // row highlights and colours reset.
        if ( requestCode == MessageDetailAdapter.StartReplyMessageActivity && resultCode == RESULT_OK )
        {
            messageDetail( mStringParentId , mStringThreadId , mStringChildId );
        }
    }

    private void initView()
    {
        mToolbar = ( Toolbar ) findViewById( R.id.tool_bar );
        lvMessageDetail = ( ListView ) findViewById( R.id.lvMessageDetail );
        tvNoDataFound = ( TextView ) findViewById( R.id.tvNoDataFound );
        setSupportActionBar( mToolbar );
        getSupportActionBar().setDisplayShowTitleEnabled( true );
        getSupportActionBar().setDisplayShowHomeEnabled( true );
        mToolbar.setNavigationIcon( R.drawable.back_arrow_icon );
        // The font is loaded from assets on every call and attached as a span from index 0 to the
        // title's full length.
        Typeface typeMyChild = Typeface.createFromAsset( getAssets() , "fonts/Avenir-Medium.ttf" );
        // unescapeJava turns escape sequences such as a backslash followed by n into real
        // characters; when mStringTitle is null the concatenation yields the text null.
        SpannableString title = new SpannableString( StringEscapeUtils.unescapeJava(
                "" + mStringTitle ) );
        title.setSpan( typeMyChild , 0 , title.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        mToolbar.setTitleTextColor( Color.WHITE );
        getSupportActionBar().setTitle( title );
        // Routing the toolbar arrow through onBackPressed means the result extras are set the same
        // way as for the hardware back key.
        mToolbar.setNavigationOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                onBackPressed();
            }
        } );

        lvMessageDetail.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent , View view , int position , long id )
            {
                mPosition = position;
                // An unread row ("0") goes through the server first, and the dialog opens only
                // from messageRead's callback; a row already read opens its dialog at once with no
                // request.
                if ( mListMessageDetail.get( position ).getIs_read().equalsIgnoreCase( "0" ) )
                {
                    messageRead( mStringParentId , mListMessageDetail.get( position )
                            .getId() , mPosition );
                }
                else
                {
                    // The dialog receives the row's own message object under the key
                    // messageDetailData.
                    MessageDetailData messageDetailData = mListMessageDetail.get( position );
                    Bundle bundle = new Bundle();
                    bundle.putParcelable( "messageDetailData" , messageDetailData );
                    MessageDetailDialog messageDetailDialog = new MessageDetailDialog();
                    messageDetailDialog.setArguments( bundle );
                    FragmentManager fm = getSupportFragmentManager();
                    messageDetailDialog.show( fm , "messageDetailDialog" );
                    isRead=true;
                }
                // Moves the highlight to the tapped row: for example, flags false,true,false and a
                // tap on position 2 become false,false,true; the highlight moves right away,
                // before any read request returns.
                for ( int i = 0; i < mListBoolean.size(); i++ )
                {
                    if ( i == position )
                    {
                        mListBoolean.set( i , true );
                    }
                    else if ( mListBoolean.get( i ) )
                    {
                        mListBoolean.set( i , false );
                    }
                }
                // Redraws every row so the new highlight shows; the adapter reads mListBoolean,
                // the same list just changed.
                messageDetailAdapter.notifyDataSetChanged();
            }
        } );
    }

    /**
     * Loads every message of the thread and, on a non-empty result, rebuilds the lists and the
     * adapter; with no network it only shows an error dialog and leaves the current list in place.
     */
    private void messageDetail( String parent_id , String thread_id , String child_id )
    {
        if ( Util.isNetworkAvailable( MessageDetailActivity.this ) )
        {
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside other
            // AsyncTasks instead of queuing behind them on the default serial executor.
            new MyAsyncTask( MessageDetailActivity.this ,
                    Request.messageDetail( parent_id , thread_id , child_id ) ,
                    Request.BaseUrl + Request.MessageDetail , true , new NetworkResponse()
            {
                @Override
                public void onResult( String result )
                {
                    try
                    {
                        // A null or empty response shows the server error dialog and changes
                        // nothing else.
                        if ( result != null && !result.equalsIgnoreCase( "" ) )
                        {
                            Log.d( TAG , result );
                            Gson gson = new Gson();
                            // Malformed JSON or a missing FLAG throws, and the catch below turns
                            // that into a toast.
                            MessageDetailResponse messageDetailResponse = gson.fromJson( result ,
                                    MessageDetailResponse.class );
                            // The flag compare ignores case, so any casing of Request.FLAG counts
                            // as success.
                            if ( messageDetailResponse.getFLAG().equalsIgnoreCase( Request.FLAG ) )
                            {
                                // When the flag matches but no messages come back, neither the
                                // list nor the visibility of either view changes.
                                if ( messageDetailResponse.getMessage_detail() != null &&
                                        messageDetailResponse.getMessage_detail().size() > 0 )
                                {
                                    lvMessageDetail.setVisibility( View.VISIBLE );
                                    tvNoDataFound.setVisibility(View.GONE);
                                    // The fields now point at new lists, so the click handler
                                    // reads the new data at once; the old adapter keeps the old
                                    // lists until setAdapter below swaps it out.
                                    mListMessageDetail = new ArrayList<>();
                                    mListBoolean = new ArrayList<>();
                                    mListIsClicked = new ArrayList<>();
                                    for ( int i = 0; i < messageDetailResponse.getMessage_detail()
                                            .size(); i++ )
                                    {
                                        // Each message is copied field by field into a new object,
                                        // twelve fields in all; anything the response holds beyond
                                        // these setters is not carried over.
                                        MessageDetailData messageDetailData = new
                                                MessageDetailData();
                                        messageDetailData.setId( messageDetailResponse
                                                .getMessage_detail().get( i ).getId() );
                                        messageDetailData.setMessage( messageDetailResponse
                                                .getMessage_detail().get( i ).getMessage() );
                                        messageDetailData.setCreated_date( messageDetailResponse
                                                .getMessage_detail().get( i ).getCreated_date() );
                                        messageDetailData.setIs_read( messageDetailResponse
                                                .getMessage_detail().get( i ).getIs_read() );
                                        messageDetailData.setSend_from( messageDetailResponse
                                                .getMessage_detail().get( i ).getSend_from() );
                                        messageDetailData.setTeacher_id( messageDetailResponse
                                                .getMessage_detail().get( i ).getTeacher_id() );
                                        messageDetailData.setParent_id( messageDetailResponse
                                                .getMessage_detail().get( i ).getParent_id() );
                                        messageDetailData.setIs_reply( messageDetailResponse
                                                .getMessage_detail().get( i ).getIs_reply() );
                                        messageDetailData.setSubject( messageDetailResponse
                                                .getMessage_detail().get( i ).getSubject() );
                                        messageDetailData.setSender_data( messageDetailResponse
                                                .getMessage_detail().get( i ).getSender_data() );
                                        messageDetailData.setReceiver_data( messageDetailResponse
                                                .getMessage_detail().get( i ).getReceiver_data() );
                                        messageDetailData.setReply_msg( messageDetailResponse
                                                .getMessage_detail().get( i ).getReply_msg() );
                                        mListMessageDetail.add( messageDetailData );
                                        // Both flag lists grow with the message list so every
                                        // index stays matched; all start false, so no row is
                                        // highlighted after a load.
                                        mListBoolean.add( false );
                                        mListIsClicked.add( false );
                                    }

                                    // One colour per row, picked at random from the material
                                    // palette, so four messages give four colours and the colours
                                    // change on every reload.
                                    int[] arrayColor = new int[mListMessageDetail.size()];
                                    for ( int i = 0; i < mListMessageDetail.size(); i++ )
                                    {
                                        ColorGenerator generator = ColorGenerator.MATERIAL;
                                        arrayColor[i] = generator.getRandomColor();
                                    }
                                    // The adapter also gets the child id alongside the messages,
                                    // the selection flags and the colours.
                                    messageDetailAdapter = new MessageDetailAdapter(
                                            MessageDetailActivity.this , mListMessageDetail ,
                                            mListBoolean , arrayColor , mStringChildId );
                                    lvMessageDetail.setAdapter( messageDetailAdapter );
                                }
                            }
                            else {
                                // A flag other than success hides the list and shows the no-data
                                // text instead.
                                lvMessageDetail.setVisibility( View.GONE );
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            Util.showDialog( MessageDetailActivity.this ,
                                    getString( R.string.error ) ,
                                    getString( R.string.server_connection_error ) , false );
                        }
                    }
                    catch ( Exception e )
                    {
                        // Any exception in parsing or list building ends here with a toast; the
                        // screen keeps whatever it showed before.
                        e.printStackTrace();
                        Util.showToast( MessageDetailActivity.this ,
                                getString( R.string.server_connection_error ) );
                    }
                }
            } ).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
        }
        else
        {
            // Without a connection no request is made; only the error dialog appears.
            Util.showDialog( MessageDetailActivity.this ,
                    getString( R.string.error ) ,
                    getString( R.string.internet_not_available ) , false );
        }
    }

    /**
     * Reports one message as read, then marks its row and opens it; position is the row tapped
     * when the request was made.
     */
    private void messageRead( String parent_id , String message_id , int position )
    {
        if ( Util.isNetworkAvailable( MessageDetailActivity.this ) )
        {
            new MyAsyncTask( MessageDetailActivity.this ,
                    Request.messageRead( parent_id , message_id , mStringChildId ) ,
                    Request.BaseUrl + Request.MessageRead , true , new NetworkResponse()
            {
                @Override
                public void onResult( String result )
                {
                    try
                    {
                        if ( result != null && !result.equalsIgnoreCase( "" ) )
                        {
                            Gson gson = new Gson();
                            MessageReadResponse messageReadResponse = gson.fromJson( result ,
                                    MessageReadResponse.class );
                            // When the flag does not match, the row keeps its unread state and no
                            // dialog opens.
                            if ( messageReadResponse.getFLAG().equalsIgnoreCase( Request.FLAG ) )
                            {
                                if ( messageReadResponse.getMessage_detail() != null &&
                                        messageReadResponse.getMessage_detail().size() > 0 )
                                {
                                    // Rebuilt from scratch on each successful read response,
                                    // holding only id, date and message for each returned entry.
                                    mListMessageRead = new ArrayList<>();
                                    for ( int i = 0; i < messageReadResponse.getMessage_detail()
                                            .size(); i++ )
                                    {
                                        MessageReadData messageReadData = new MessageReadData();
                                        messageReadData.setId( messageReadResponse
                                                .getMessage_detail().get( i ).getId() );
                                        messageReadData.setCreated_date( messageReadResponse
                                                .getMessage_detail().get( i ).getCreated_date() );
                                        messageReadData.setMessage( messageReadResponse
                                                .getMessage_detail().get( i ).getMessage() );
                                        mListMessageRead.add( messageReadData );
                                    }
                                }
                                // The local flag is set to "1" even when the response lists no
                                // messages, so the next tap on this row takes the click handler's
                                // direct branch without a request.
                                mListMessageDetail.get( position ).setIs_read( "1" );
                                messageDetailAdapter.notifyDataSetChanged();
                                // The dialog shows the row's own message from the thread list, not
                                // the data returned by the read request.
                                MessageDetailData messageDetailData = mListMessageDetail.get( position );
                                Bundle bundle = new Bundle();
                                bundle.putParcelable( "messageDetailData", messageDetailData );
                                MessageDetailDialog messageDetailDialog = new MessageDetailDialog();
                                messageDetailDialog.setArguments( bundle );
                                FragmentManager fm = getSupportFragmentManager();
                                messageDetailDialog.show( fm , "messageDetailDialog" );
                                // Reaching this line means a message was shown, which the caller
                                // learns through the extra set in onBackPressed.
                                isRead=true;
                            }
                        }
                        else
                        {
                            // Null or empty response: the error dialog shows and the row stays
                            // unread.
                            Util.showDialog( MessageDetailActivity.this ,
                                    getString( R.string.error ) ,
                                    getString( R.string.server_connection_error ) , false );
                        }
                    }
                    catch ( Exception e )
                    {
                        // A parse failure or missing flag ends here; no dialog opens and the row
                        // keeps its state.
                        e.printStackTrace();
                        Util.showToast( MessageDetailActivity.this ,
                                getString( R.string.server_connection_error ) );
                    }
                }
            } ).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
        }
        else
        {
            // Without a connection the row stays unread and no dialog opens.
            Util.showDialog( MessageDetailActivity.this ,
                    getString( R.string.error ) ,
                    getString( R.string.internet_not_available ) , false );
        }
    }

    @Override
    public void onBackPressed ()
    {
        // setResult() must come before finish() or the caller never receives the extras. "result"
        // is always the request code. "isRead" tells the caller whether any message was opened.
        System.out.println( "Is Read======================>" + isRead );
        Intent returnIntent = new Intent();
        returnIntent.putExtra( "result" , MessagesFragment.StartMessageDetailActivityTeacher );
        returnIntent.putExtra( "isRead" , isRead );
        setResult( Activity.RESULT_OK , returnIntent );
        finish();
        super.onBackPressed();
    }

}
