/*
 * Sends one in-app charge request through a carrier billing service bound over AIDL, and reports
 * the outcome to the hosting AndDark activity and its native layer. BillConnect binds the service.
 * The connection callback stores the IBillSocket proxy, then runs Connect, Write, Read and Close
 * in order on a worker thread and always unbinds at the end. Write builds a fixed 52-byte packet
 * from the current charge slot, using the CashInfo, Price and charge-code tables. Read parses the
 * server's reply code and forwards it to native code.
 */
package com.jalsara.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.jalsara.AndDarkfree1.AndDark;
import com.lguplus.common.bill.IBillSocket;

/**
 * Each instance handles one bind at a time, because the service connection and the billSockAPI
 * proxy are shared fields that every step reads.
 */
public class BillSocket {

    
    /**
     * Total request length: an 8-byte header plus phone 12, type 4, charge code 12, item code 12
     * and price 4, which is 8+44=52.
     */
    public final static int SENDSIZE = 52;	
    public final static int SERVER_PORT_LGT = 63000; 

    /**
     * Stays null until onServiceConnected runs, so Connect, Write, Read and Close must only be
     * called from the thread started there.
     */
    private IBillSocket billSockAPI;
    AndDark context;
    public String strNetChargeFree[] = {   // 무료
    		          "0003DCA2001",
    		          "0003DCA2005",
                      "0003DCA2004",
                      "0003DCA2003",
                      "0003DCA2006",
                      "0003DCA2007",
                      "0003DCA2008",
                      "0003DCA2009",
                      "0003DCA2011",
                      "0003DCA2010",
                      "0003DCA2002",
                                         };
    
    public String strNetCharge[] = {   // 과금
    		                   "00038441006",
    		                   "00038441011",
    		                   "00038441005",
    		                   "00038441004",
    		                   "00038441002",
    		                   "00038441003",
    		                   "00038441010",
    		                   "00038441001",
    		                   "00038441009",
    		                   "00038441008",
    		                   "00038441007",
                                         };
  
    /**
     * Indexed by the fourth value of a CashInfo slot. The same index selects the matching entry in
     * strNetCharge and strNetChargeFree, so all three arrays must stay aligned at 11 entries.
     */
    public int Price[] = {
    		500,        // 0번째
    		1000,
    		1500,
    		2000,
    		2500,
    		3000,
    		4000,
    		5000,
    		6000,
    		7000,
            100,
    };
    
    
    // 슬롯마다 4개 값, 네 번째 값이 Price / 결제 코드 배열의 인덱스
    public int CashInfo[] = {
                             15,   88,   25,   2,
                             15,   86,  2,   1,
                             15,   293,  10,   1,
                             15,   358,  1,   2,
                            
                             15,   313,  2,   1,
                             15,   83,  20,   1,
                             15,   301,  20,   1,
                             15,   85,  4,   1,
                             15,   311,  5,   0,
                             
                             14,   3,  1,  2,
                             15,   289,  1,  2,
                             15,   288,  1,  2,
                             13,   9,  1,  1,
                          
                             15,   305,  1,   1,
                             15,   307,  1,   1,
                             13,   18,  1,   1,
                             13,   13,  1,   2,
                             
                             15,   287,  30,   1,
                             15,   285,  50,   1,
                             15,   286,  50,   1,
                             13,    11,  1,  1,
                             
                             15,   312,  4,   1,
                             15,   309,  1,   1,
                             13,   7,  1,  1,
                             15,   302,  4,   1,
                             13,   17,  1,   2,
                             14,   2,  1,  1,
                             13,   15,  1,  2,
                             
                             15,   87,  20,   0,
                             15,   303,  4,   1,
                             15,   304,  4,   0,
                             15,   308,  1,   4,
                             15,   310,  1,   3,
                             
                             15,   294,  1,   2,
                             15,   296,  1,   3,
                             15,   298,  1,   5,
                             
                             15,   343,  1,   6,
                             15,   344,  1,   7,
                             15,   345,  1,   8,
                             15,   346,  1,   9,
            };
    
    public BillSocket(AndDark c)
    {
    	context = c;
	}
    
    private final String BILL_API_ACTION = com.lguplus.common.bill.IBillSocket.class.getName();
    private final String mAid = "YOUR_APP_ID";
    public static String mAddr = "203.0.113.10";  // 서버
    public static int mPort = SERVER_PORT_LGT;
    
    /**
     * Returns only whether the bind request was accepted, not whether the charge succeeded. The
     * result arrives later, through chargeLGT or charge(false) on the native side. Any exception
     * during binding yields false.
     */
    public boolean BillConnect()
    {
    	boolean ChargeSetUp = false;
    	try {
    		Intent serviceintent = new Intent(BILL_API_ACTION);
    		// Restricting the intent to the billing package makes the action resolve only to that
    		// service.
    		serviceintent.setPackage("com.lguplus.common.bill");
    	    ChargeSetUp = context.bindService(serviceintent, serviceConn, Context.BIND_AUTO_CREATE);
    	}
    	catch (Exception e) {
		
    	}
    	
    	return ChargeSetUp;
    }

    private ServiceConnection serviceConn = new ServiceConnection()
    {
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			// Converts the raw binder into the IBillSocket proxy that every later step uses.
			billSockAPI = IBillSocket.Stub.asInterface(service);
			// The socket calls block on network I/O, and this callback runs on the main thread, so
			// the whole exchange moves to its own thread.
			Thread td = new Thread()
			{
				public void run()
				{
					if(Connect())
					{
						if(Write())
						{
							if(Read())
							{
							    // Each path that got past Connect closes the socket before
							    // unbinding. The result of Read has already been passed to native
							    // code inside Read, so both branches tear down the same way.
							    Close();
                                context.unbindService(serviceConn);
							}
							else
							{
							    Close();
                                context.unbindService(serviceConn);
							}
						}
						else
						{
						    Close();
	                        context.unbindService(serviceConn);
						}
					}
					else
					{
						// Close is skipped here because no socket was opened, but the service
						// still has to be unbound.
						context.unbindService(serviceConn);
					}
					
					super.run();
				}
			};
			td.start();
		}

		public void onServiceDisconnected(ComponentName className) {
		}
	};
    
	/**
	 * On failure, whether from a false return or a RemoteException, it sets RESULT_FIRST_USER with
	 * a DETAIL message on the activity and returns false.
	 */
	boolean Connect()
    {
    	try {
			if (billSockAPI.connect(mAid, mAddr, mPort))
				return true;
		} catch (RemoteException e) {
			
		}
		context.setResult(context.RESULT_FIRST_USER, new Intent().putExtra("DETAIL", "소켓 연결에 실패했습니다."));
		return false;
    }
    
    /**
     * Each slot has four ints in CashInfo, and the fourth is the table index. For example, slot 2
     * reads CashInfo[11]=1.
     */
    int GetChargeCodeID(int SlotId)
    {
    	return CashInfo[SlotId*4+3];
    }
    
    /**
     * Slot 0 gives CashInfo[3]=2, so the price is Price[2]=1500.
     */
    int GetChargePrice(int SlotId)
    {
    	int chargeID = GetChargeCodeID(SlotId);
    	return Price[chargeID];
    }
	
    /**
     * Builds the request in the layout SENDSIZE describes and sends it in one writeBytes call. It
     * returns false on a RemoteException or a rejected write.
     */
    boolean Write()
    {
    	byte[] buf = new byte[SENDSIZE];
        try {
        	
        	// 길이, 커맨드, 게임코드, 전화번호, 결제구분타입,결제항목코드,order명, 항목가격
            byte[] phoneNum = new byte[12];
            byte[] ChargeCode = new byte[12];
            byte[] ItemCode = new byte[12];
            int msgLen = SENDSIZE;
            byte nCmd = 0x18;
            int plusLen = 0;
            final int NET_GAME_ID = 28;
            
            // Header shorts go in low byte first (see shortToByte): the marker 20555, the length
            // 52, then the game id 28 at offsets 0, 2 and 4.
            System.arraycopy(shortToByte((short)20555), 0x0, buf, 0, 2);
            System.arraycopy(shortToByte((short)msgLen), 0x0, buf, 2, 2);  // 길이
            System.arraycopy(shortToByte((short)NET_GAME_ID), 0x0, buf, 4,2);  // 게임아이디
            buf[6] = nCmd; // 커맨드
            buf[7] = 0x0;  
           
            // The native layer decides which slot is being purchased. Every later field depends on
            // it.
            int SlotID = context.m_native.LGTBillGetChargeSlotID();  // 슬롯 id
            
            final int slot_number_offset = 8;     // 슬롯넘버 시작 위치
            int phone_number_offset = slot_number_offset;
            String phoneNo = ((TelephonyManager) context.
                     getSystemService(context.TELEPHONY_SERVICE)).getLine1Number();  // 폰번호 알아낸다.
            // Copies the line number's bytes into a zeroed 12-byte field, so shorter numbers are
            // padded with zero bytes.
            System.arraycopy(phoneNo.getBytes(), 0, phoneNum, 0, phoneNo.length());
            System.arraycopy(phoneNum, 0x0, buf, phone_number_offset, 12);   // 전화번호 추가
            plusLen +=12;
             
             // The type field sits at offset 20, the charge code at 24, the item code at 36 and
             // the price at 48.
             int app_type_offset = phone_number_offset+12;
             int APP_TYPE = ((2 == 1) ? 6:4);  // 결제 구분 타입
             System.arraycopy(intToByte(APP_TYPE), 0x0, buf, app_type_offset, 4);
             plusLen += 4;
             
             
             // Slot 41 bypasses CashInfo and uses index 10, the same index whose Price entry is
             // 100. Every other slot uses its CashInfo index.
             int GoodId_offset = app_type_offset+4;
             // 무료 or 과금 코드구분
             int Id = ((SlotID == 41)?10:GetChargeCodeID(SlotID));
             if((2 == 1))
            	 System.arraycopy(strNetChargeFree[Id].getBytes(), 0, ChargeCode, 0, strNetChargeFree[Id].length());
             else
            	System.arraycopy(strNetCharge[Id].getBytes(), 0, ChargeCode, 0, strNetCharge[Id].length());
  
             System.arraycopy(ChargeCode, 0x0, buf, GoodId_offset, 12);  //Good ID 상품
              plusLen +=12;
              // order명.
              int order_offset = GoodId_offset+12;
              // The order name is 1000+SlotID, zero-padded to 11 digits. Slot 5 gives
              // "00000001005", and the twelfth byte stays zero.
              String item_code = String.format("%011d", 1000+SlotID);
              System.arraycopy(item_code.getBytes(), 0, ItemCode, 0, item_code.length());
              System.arraycopy(ItemCode, 0x0, buf, order_offset, 12);  // 아이템 코드
              plusLen +=12;
              
              int goodsPrice_offset = order_offset+12;
              
              // Slot 41 writes a fixed 100. Other slots write the price looked up through
              // CashInfo, as a little-endian int.
              if(SlotID == 41)  // 100원짜리 충전이면
              {
            	  // 결제항목 가격
                  System.arraycopy(intToByte(100), 0x0, buf, goodsPrice_offset, 4);  //상품 가격 100원
                  plusLen +=4;
              }
              else
              {
                  // 결제항목 가격
                  System.arraycopy(intToByte(GetChargePrice(SlotID)), 0x0, buf, goodsPrice_offset, 4);
                  plusLen +=4;
              }
               
              // plusLen totals 44 by this point, but only the fixed SENDSIZE buffer is sent.
              if(billSockAPI.writeBytes(buf))
            	  return true;
        }
        catch(RemoteException e)
        {
        }

        return false;
    }
    
    /**
     * Expects a reply of up to 36 bytes. A -1 read or a RemoteException reports charge(false) to
     * native code without parsing.
     */
    boolean Read()
    {
    	byte[] buf = new byte[36];
        try
        {
            if(billSockAPI.readBytes(buf) == -1)
            {
            	context.m_native.charge(false);
                return false;
            }
        }
        catch(RemoteException e)
        {
        	context.m_native.charge(false);
        	return false;
        }

        // The result code is a little-endian int at bytes 8 to 11 of the reply. It goes to
        // chargeLGT unchanged, whatever its value.
        int resultCode = byteToInt(buf, 8);
        context.m_native.chargeLGT(resultCode);
        
        // Only code 1 counts as success here. The caller closes and unbinds either way.
        if (resultCode == 1)
        	return true;
        return false;
    }
    
    void Close()
    {
        try
        {
            billSockAPI.close();
        }
        catch(RemoteException e)
        {
        	
        }
    }
    

    
    /**
     * Big-endian, most significant byte first, unlike intToByte.
     */
    final byte[] toByteArray(int iSource) {
        return new byte[] {
                (byte) (iSource >> 24),
                (byte) (iSource >> 16),
                (byte) (iSource >> 8),
                (byte) (iSource)
            };
    }


    /**
     * Little-endian, low byte first. For example, 52 becomes {52, 0}.
     */
    public static final byte[] shortToByte(short value) { 
        return new byte[] { 
        (byte) ((value >> 0) & 0xFF), 
        (byte) ((value >> 8) & 0xFF),  
        }; 
    } 
    
    final int toInt( byte B3, byte B2, byte B1, byte B0 ) {
    	int n3 = ( (int)B3 ) & 0xff;
    	int n2 = ( (int)B2 ) & 0xff;
    	int n1 = ( (int)B1 ) & 0xff;
    	int n0 = ( (int)B0 ) & 0xff;
    	return 
    		( n3 << 24 ) | ( n2 << 16 ) | ( n1 << 8 ) | n0;
    }
    
    /**
     * Little-endian. For example, 1500 (0x05DC) becomes {0xDC, 0x05, 0, 0}, which is the order
     * byteToInt reads back.
     */
    public static final byte[] intToByte(int value) { 
        return new byte[] { 
        (byte) ((value >> 0) & 0xFF), 
        (byte) ((value >> 8) & 0xFF),  
        (byte) ((value >> 16) & 0xFF), 
        (byte) ((value >> 24) & 0xFF)
        }; 
    } 
    
    /** convert data size from byte to int */ 
    public static final int byteToInt(byte[] b, int index)      
    { 
    	// Masking each byte with 0xff stops sign extension, so a byte of 0xFF adds 255 rather than
    	// -1.
    	return ( 
    			((b[index+3] &0xff) << 24) | 
    			((b[index+2] &0xff) << 16) | 
    			((b[index+1] &0xff) << 8) |
    			(b[index] &0xff)
    			);  
    } 
    
    /**
     * Treats buffer[0] as the most significant byte. This is the reverse of byteToInt, which Read
     * uses.
     */
    final int toInt( byte[] buffer ) {
		return toInt( buffer[ 0 ], buffer[ 1 ],
				buffer[ 2 ], buffer[ 3 ]);
    }

}
