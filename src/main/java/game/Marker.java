package game;

// Marker interface
public interface Marker { }
