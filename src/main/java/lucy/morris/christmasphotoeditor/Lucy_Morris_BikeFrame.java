/*
 * Shows the files in the "bike" assets folder in a cover-flow and passes the tapped index to other
 * screens through the shared static Lucy_Morris_Utils.id. Lucy_Morris_Utils.flag picks the mode.
 * When it is false, a tap starts Lucy_Morris_PhotoEditor and back starts Lucy_Morris_MainActivity.
 * When it is true, both only set RESULT_OK and finish, leaving the choice in id.
 */
package lucy.morris.christmasphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import lucy.morris.christmasphotoeditor.fancycoverflow.Lucy_Morris_FancyCoverFlow;

public class Lucy_Morris_BikeFrame extends Activity
{
	Lucy_Morris_FancyCoverFlow coverFlow;
	Lucy_Morris_FancyCoverFlowSampleAdapter adapter;
	public static List<String> bikeList;
	String bikeFiles[] = null;
	ImageView back;


	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucy_morrisactivity_bike_frame);
		

		coverFlow = (Lucy_Morris_FancyCoverFlow) findViewById(R.id.cover);
		back = (ImageView) findViewById(R.id.back);
		

		try
		{
			// Names come from the assets folder "bike". If list() throws, no adapter is set, but
			// both click listeners below are still attached.
			bikeFiles = getAssets().list("bike");
			bikeList = Arrays.asList(bikeFiles);
		

			adapter = new Lucy_Morris_FancyCoverFlowSampleAdapter(getApplicationContext(), bikeList);

			coverFlow.setAdapter(adapter);
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}

		coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				if(!Lucy_Morris_Utils.flag)
				{
					Intent i = new Intent(Lucy_Morris_BikeFrame.this, Lucy_Morris_PhotoEditor.class);
					// The position is the index into bikeList, and the editor reads the chosen
					// frame from this static.
					Lucy_Morris_Utils.id = position;
					startActivity(i);
					Lucy_Morris_BikeFrame.this.finish();
				}
				else
				{
					Lucy_Morris_Utils.id = position;
					Lucy_Morris_BikeFrame.this.setResult(RESULT_OK);
					Lucy_Morris_BikeFrame.this.finish();
				}
				
			}
			
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		if(!Lucy_Morris_Utils.flag)
		{
			Intent i = new Intent(Lucy_Morris_BikeFrame.this,Lucy_Morris_MainActivity.class);	
			startActivity(i);
			finish();
		}
		else
		{
			// -1 is no list index, so it marks that no frame was chosen before returning the
			// result.
			Lucy_Morris_Utils.id = -1;
			Lucy_Morris_BikeFrame.this.setResult(RESULT_OK);
			Lucy_Morris_BikeFrame.this.finish();
		}
	}
}
