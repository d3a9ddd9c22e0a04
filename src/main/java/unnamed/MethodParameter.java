package unnamed;

/** A case label of a switch in parsed source. */
public class MethodParameter
{
}
