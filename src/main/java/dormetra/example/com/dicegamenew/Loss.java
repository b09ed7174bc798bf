/*
 * Shows the loss layout and nothing else; it keeps no state and reads nothing from its intent.
 */
package dormetra.example.com.dicegamenew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shown when the player has lost.
 */
public class Loss extends AppCompatActivity {
@Override
 protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.loss);
}
}
