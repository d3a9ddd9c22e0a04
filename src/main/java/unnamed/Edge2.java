package unnamed;

/** A type variable of a generic signature and its bound, written as Java source. */
record Edge2(String name, String bound)
{
}
