package unnamed;

/** An entry of the disassembler's opcode table. */
class OpcodeInfo
{
	final String mnemonic;
	/** How the operands are read (one of the disassembler's OPERAND_ kinds). */
	final int kind;
	/** Bit 1: the instruction's offset is listed among the instruction offsets. */
	final int flags;

	OpcodeInfo(String mnemonic, int kind, int flags)
	{
		this.mnemonic = mnemonic;
		this.kind = kind;
		this.flags = flags;
	}
}
