package unnamed;

/** An annotation on a type use in parsed source. */
public class AnnotationInfo
{
}
