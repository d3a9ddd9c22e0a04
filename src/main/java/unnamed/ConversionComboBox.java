package unnamed;

import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Map;

public class ConversionComboBox extends UndoableComboBox<String> {
  private Map<ValueField, ValueState> itemStates = new HashMap<>();
  private UnitConversion[] units;
  private int previousIndex;
  private boolean reverting;
  private static final String[] messages;

  public ConversionComboBox(UnitConversion[] conversions, String name) {
     super(name);
     this.units = conversions.clone();
     for(UnitConversion unit : this.units) {
        this.addItem(UnitConversion.getLabel(unit));
     }

     this.previousIndex = 0;
     this.reverting = false;
     this.addItemListener((event) -> {
        if (event.getStateChange() != ItemEvent.SELECTED) {
           return;
        }

        this.applyChanges();
     });
  }

  public void registerField(ValueField field) {
     field.setOwner(this);
     ValueState state = new ValueState();
     this.itemStates.put(field, state);
  }

  public int getSelectedUnitIndex() {
     return this.getSelectedIndex();
  }

  public double getFieldValue(ValueField field) {
     if (!updateField(field)) {
        return 0.0D;
     }

     return ValueState.getValue(this.itemStates.get(field));
  }

  public boolean hasField(ValueField field) {
     return updateField(field);
  }

  public void unregisterField(ValueField field) {
     field.setOwner(null);
     this.itemStates.remove(field);
  }

  public void selectIndex(int index) {
     if (index != this.getSelectedIndex()) {
        this.setSelectedIndex(index);
     } else {
        this.applyChanges();
     }
  }

  public void setFieldValue(double value, ValueField field) {
     ValueState state = this.itemStates.get(field);
     ValueState.setValue(state, value);
     int index = this.getSelectedIndex();
     String text = String.valueOf(Math.round((value * UnitConversion.getScale(this.units[index]) - UnitConversion.getOffset(this.units[index])) * 100000.0D) / 100000.0D);
     field.setText(text);
     ValueState.setText(state, text);
  }

  private void applyChanges() {
     if (this.reverting) {
        this.reverting = false;
        return;
     }

     int index = this.getSelectedIndex();
     ValueField invalidField = this.findChangedField();
     if (invalidField != null) {
        this.reverting = index != this.previousIndex;
        this.setSelectedIndex(this.previousIndex);

        Dialogs.showWarning(this, messages[0] + invalidField.getText() + messages[1]);
     } else {
        this.previousIndex = index;

        for (Map.Entry<ValueField, ValueState> entry : this.itemStates.entrySet()) {
           this.setFieldValue(ValueState.getValue(entry.getValue()), entry.getKey());
        }
     }

  }

  private ValueField findChangedField() {
     boolean changed = false;

     for (Map.Entry<ValueField, ValueState> entry : this.itemStates.entrySet()) {
        ValueField field = entry.getKey();
        ValueState state = entry.getValue();
        String text = field.getText();
        if (!ValueState.getText(state).equals(text)) {
           changed = true;
           try {
              Double.parseDouble(text);
           } catch (NumberFormatException e) {
              return field;
           }
        }
     }

     if (!changed) {
        return null;
     }

     for (Map.Entry<ValueField, ValueState> entry : this.itemStates.entrySet()) {
        ValueField field = entry.getKey();
        ValueState state = entry.getValue();
        String text = field.getText();
        if (ValueState.getText(state).equals(text)) {
           continue;
        }

        double value = 0.0D;

        try {
           value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
           // unparsable text counts as zero
        }

        ValueState.setValue(state, (value + UnitConversion.getOffset(this.units[this.previousIndex])) / UnitConversion.getScale(this.units[this.previousIndex]));
        ValueState.setText(state, text);
     }

     return null;
  }

  private boolean updateField(ValueField field) {
     ValueState state = this.itemStates.get(field);
     String text = field.getText();

     if (ValueState.getText(state).equals(text)) {
        return true;
     }

     double value;
     try {
        value = Double.parseDouble(text);
     } catch (NumberFormatException e) {
        return false;
     }

     ValueState.setValue(state, (value + UnitConversion.getOffset(this.units[this.previousIndex])) / UnitConversion.getScale(this.units[this.previousIndex]));
     ValueState.setText(state, text);
     return true;
  }

  private static char[] toChars(String text) {
     char[] chars = text.toCharArray();
     if (chars.length < 2) {
        chars[0] ^= 0x16;
     }
     return chars;
  }

  private static String decode(int key, char[] chars) {
     for (int index = 0; index < chars.length; index++) {
        int mask;
        switch (index % 7) {
        case 0:
           mask = 27;
           break;
        case 1:
           mask = 38;
           break;
        case 2:
           mask = 95;
           break;
        case 3:
           mask = 114;
           break;
        case 4:
           mask = 56;
           break;
        case 5:
           mask = 22;
           break;
        default:
           mask = 22;
           break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
     }
     return new String(chars).intern();
  }

  static {
     String[] decoded = new String[2];
     int count = 0;
     String packed = "";
     int packedLength = "".length();
     char chunkLength = '\u000f';
     int pos = -1;

     while (true) {
        pos++;
        String value = decode(45, toChars(packed.substring(pos, pos + chunkLength)));
        decoded[count++] = value;
        if ((pos += chunkLength) >= packedLength) {
           break;
        }
        chunkLength = packed.charAt(pos);
     }

     messages = decoded;
  }
}
