package unnamed;

/**
 * A field the new-project wizard asks for: its label and the id its value is stored under.
 */
class FieldSpec2 {
   final String name;
   final int id;

   FieldSpec2(String name, int id) {
      this.name = name;
      this.id = id;
   }
}
