/**
 * Holds a frame header read from raw bytes (column count, row count and a 32-bit length), nine
 * signed per-frame values copied from a second byte array, and an array of layers that release
 * disposes and then drops.
 */
public class FrameHeader{
	public byte columnCount;
	public byte rowCount;
	public int length;
	public Zone[] layers=null;
	public int slot0=0;
	public int slot1=0;
	public int slot2=0;
	public int slot3=0;
	public int slot4=0;
	public int slot5=0;
	public int slot6=0;
	public int slot7=0;
	public int slot8=0;
	public int layerCount=0;
	
	public FrameHeader(byte[] data){
		columnCount=data[0];
		rowCount=data[1];
		// little-endian 32-bit value in bytes 2..5
		length=((data[5]&0xff)<<24)+((data[4]&0xff)<<16)+((data[3]&0xff)<<8)+(data[2]&0xff);
	}
	public void release(){
		int c=0;
		if(layers!=null){
			// Only the first layerCount entries are disposed, so each of them must be non-null.
			for(c=0;c<layerCount;c++){
				layers[c].dispose();
			}
			if(layers!=null)layers=null;
		}
	}
	public void setFrameData(byte[] data){
		slot0=data[0];
		slot1=data[1];
		slot2=data[2];
		slot3=data[3];
		slot4=data[4];
		slot5=data[5];	
		slot6=data[6];
		slot7=data[7];
		slot8=data[8];
	}
}
