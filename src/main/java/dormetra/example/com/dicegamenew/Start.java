/*
 * Collects a name on the launcher screen and starts the board activity with that name attached
 * under the userName extra key. play reads the field that onCreate binds, so it works only after
 * the layout is set. An empty field sends an empty name rather than none.
 */
package dormetra.example.com.dicegamenew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * The launcher screen: it takes the player's name and opens the board with it under userName.
 */
public class Start extends AppCompatActivity {
    EditText et_name;

@Override
 protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.start);
    et_name=findViewById(R.id.et_name);
}
public void play(View view){
    Intent intent=new Intent(this,MainActivity.class);
    intent.putExtra(MainActivity.userName,et_name.getText().toString());
    startActivity(intent);
}
}
