/*
 * Declares callbacks for widget messages, battle unit responses, entry lookups, reading state from
 * a data stream, reset and text sending.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public interface StreamHandler {
    void handleMessage(int id, Widget widget);
    
    void applyResponse(BattleUnit unit, int value, boolean flag);
    
    boolean hasEntry(String key, int index);
    
    void readState(DataInputStream in) throws IOException;
    
    void reset();
    
    void sendText(String address, String text);
}
