package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solsavo.viewer.presentation.GenericLinkedView;

import org.w3c.dom.Element;

public class StructureDefinition {
   private String displayName;
   private String kind;
   private int revision;
   private List<StructureSection> sections;
   private static final String[] strings;

   // decodes two packed string tables, the second one with another key
   static {
      String[] tmp = new String[43];
      int idx = 0;
      String encoded = "";
      int length$ = encoded.length();
      char delimiter$ = '\u000e';
      int index = -1;

      outer:
      while (true) {
         int key = 109;
         ++index;
         String pieceStr = encoded.substring(index, index + delimiter$);
         int stage = -1;
         while (true) {
            String decoded = decryptString(key, xorChars(pieceStr));
            switch (stage) {
            case 0:
               tmp[idx++] = decoded;
               if ((index += delimiter$) < length$) {
                  delimiter$ = encoded.charAt(index);
                  break;
               }
               break outer;
            default:
               tmp[idx++] = decoded;
               if ((index += delimiter$) < length$) {
                  delimiter$ = encoded.charAt(index);
                  continue outer;
               }
               encoded = "";
               length$ = encoded.length();
               delimiter$ = '\b';
               index = -1;
               break;
            }
            key = 84;
            ++index;
            pieceStr = encoded.substring(index, index + delimiter$);
            stage = 0;
         }
      }

      strings = tmp;
   }

   public StructureDefinition() {
      this.kind = strings[1];
      this.revision = 14;
      this.sections = new ArrayList();
      StructureSection section = new StructureSection();
      StructureSection.setName(section, strings[31]);
      StructureSection.setStructureTypes(section, new ArrayList());
      StructureSection.getStructureTypes(section).add(new GenericLinkedView.ListStructureType(strings[21], strings[23], strings[7], "", strings[11], "", strings[8], null));
      this.sections.add(section);
   }

   public StructureDefinition(Element structureDefinitionElem) throws ParseException3 {
      this.displayName = XmlUtil.getString(structureDefinitionElem, strings[41], true, null);
      this.kind = XmlUtil.getString(structureDefinitionElem, strings[20], true, null);
      this.revision = XmlUtil.getInt(structureDefinitionElem, strings[10], true, 0);
      this.sections = new ArrayList();
      List sectionElements = XmlUtil.getChildElements(structureDefinitionElem, strings[14]);
      Iterator sectionIterator = sectionElements.iterator();

      while(sectionIterator.hasNext()) {
         Element sectionElem = (Element)sectionIterator.next();
         StructureSection section = new StructureSection();
         StructureSection.setName(section, XmlUtil.getString(sectionElem, strings[16], true, null));
         StructureSection.setStructureTypes(section, new ArrayList());
         List typeElements = XmlUtil.getChildElements(sectionElem, strings[35]);
         Iterator typeIterator = typeElements.iterator();

         while(typeIterator.hasNext()) {
            Element typeElem = (Element)typeIterator.next();
            String typeName = XmlUtil.getString(typeElem, strings[12], true, null);
            byte kindIndex = -1;
            switch(typeName.hashCode()) {
            case -1962536096:
               if (typeName.equals(strings[34])) {
                  kindIndex = 3;
               }
               break;
            case -958795145:
               if (typeName.equals(strings[32])) {
                  kindIndex = 0;
               }
               break;
            case 341137434:
               if (typeName.equals(strings[9])) {
                  kindIndex = 2;
               }
               break;
            case 1113057119:
               if (typeName.equals(strings[6])) {
                  kindIndex = 1;
               }
            }

            List types;
            switch(kindIndex) {
            case 0:
               types = StructureSection.getStructureTypes(section);
               types.add(new GenericLinkedView.ListStructureType(XmlUtil.getString(typeElem, strings[27], true, null), XmlUtil.getString(typeElem, strings[0], true, null), XmlUtil.getString(typeElem, strings[2], true, null), "", XmlUtil.getString(typeElem, strings[22], true, null), "", XmlUtil.getString(typeElem, strings[33], true, null), null));
               continue;
            case 1:
               types = StructureSection.getStructureTypes(section);
               types.add(new GenericLinkedView.BinaryTreeStructureType(XmlUtil.getString(typeElem, strings[42], true, null), XmlUtil.getString(typeElem, strings[37], true, null), XmlUtil.getString(typeElem, strings[28], true, null), XmlUtil.getString(typeElem, strings[18], true, null), XmlUtil.getString(typeElem, strings[17], true, null), XmlUtil.getString(typeElem, strings[15], true, null), XmlUtil.getString(typeElem, strings[25], true, null), XmlUtil.getString(typeElem, strings[26], true, null), XmlUtil.getString(typeElem, strings[30], true, null), XmlUtil.getString(typeElem, strings[5], true, null), XmlUtil.getString(typeElem, strings[13], true, null), null));
               continue;
            case 2:
               types = StructureSection.getStructureTypes(section);
               types.add(new GenericLinkedView.ArrayStructureType(XmlUtil.getString(typeElem, strings[40], true, null), XmlUtil.getString(typeElem, strings[39], true, null), XmlUtil.getString(typeElem, strings[29], true, null), XmlUtil.getString(typeElem, strings[36], true, null), null));
               continue;
            case 3:
               break;
            default:
               continue;
            }

            types = StructureSection.getStructureTypes(section);
            types.add(new GenericLinkedView.HashTableStructureType(XmlUtil.getString(typeElem, strings[19], true, null), XmlUtil.getString(typeElem, strings[38], true, null), XmlUtil.getString(typeElem, strings[24], true, null), XmlUtil.getString(typeElem, strings[3], true, null), XmlUtil.getString(typeElem, strings[18], true, null), XmlUtil.getString(typeElem, strings[4], true, null), XmlUtil.getString(typeElem, strings[26], true, null), null));
         }

         this.sections.add(section);
      }

   }

   public int getRevision() {
      return this.revision;
   }

   public String getDisplayName() {
      return this.displayName;
   }

   public String getKind() {
      return this.kind;
   }

   public List<StructureSection> getSections() {
      return this.sections;
   }

   private static char[] xorChars(String piece) {
      char[] chars = piece.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 13;
      }

      return chars;
   }

   private static String decryptString(int key, char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 86;
            break;
         case 1:
            mask = 83;
            break;
         case 2:
            mask = 107;
            break;
         case 3:
            mask = 63;
            break;
         case 4:
            mask = 124;
            break;
         case 5:
            mask = 108;
            break;
         default:
            mask = 13;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
