package solsavo.tool;

/** How the dates of a tool's inputs and outputs are compared: only sources counted, or strictly (any newer input). */
public enum DateTestType {
	SOURCES, STRICT
}
