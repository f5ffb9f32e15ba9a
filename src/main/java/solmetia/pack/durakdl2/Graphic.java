/*
 * Holds one card sprite: its bitmap, card number, suit string, picture name, a mutable position
 * and a speed vector. Coordinates and Speed are inner, non-static classes, so each belongs to one
 * Graphic. This lets Coordinates read the owner's bitmap to convert between the top-left corner
 * and the card's center. Cards compare by card number, so sorting a list of them puts the lowest
 * number first.
 */
package solmetia.pack.durakdl2;

import android.graphics.Bitmap;

public class Graphic implements Comparable<Graphic>{
	private Bitmap _bitmap;
	private int _cardNumber;
	private String _picName;
	private String _shape;
	
    private Coordinates _coordinates;
    private Speed _speed;
    
    public Graphic() {
        _coordinates = new Coordinates();
        _speed = new Speed();
    }

    public Graphic(Bitmap bitmap) {
        _bitmap = bitmap;
        _coordinates = new Coordinates();
        _speed = new Speed();
    }
    
    /**
     * x and y set the top-left corner directly, and the speed starts at 0,0.
     */
    public Graphic(Bitmap bitmap, int Number, String shape, String picName, int x , int y) {
    	_bitmap = bitmap;
    	_coordinates = new Coordinates();
        _speed = new Speed();
        _coordinates._x = x;
        _coordinates._y = y;
        _picName = picName;
        _shape = shape;
        _cardNumber = Number;
    }

	// BITMAPS---------------------------------------------------------
    public void setBitmap(Bitmap bitmap) {
        _bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return _bitmap;
    }
    
    // A Little Maths-Vektor------------------------------------------
    public class Speed {
        private int _x = 0;
        private int _y = 0;

        public int getX() {
            return _x;
        }

        public void setX(int speed) {
            _x = speed;
        }

        public int getY() {
            return _y;
        }

        public void setY(int speed) {
            _y = speed;
        }

        public String toString() {
            return "Speed: x: " + _x + " | y: " + _y;
        }
    }

    public Speed getSpeed() {
        return _speed;
    }
    
    // Coordinates-----------------------------------------------------
    public class Coordinates {
        public int stopPointX = 0;
        public int stopPointY = 0;
        private int _x = 0;
        private int _y = 0;


        public int getX() {
            return _x;
        }
        
        /**
         * Returns the bitmap's horizontal center; with _x = 100 and a bitmap 80 px wide this gives
         * 140. Requires a bitmap, which the no-argument constructor leaves unset.
         */
        public int getTouchedX() {
            return (_x+(_bitmap.getWidth()/2));
        }
        
       
        public void setX(int value) {
            _x = value;
        }
        
        /**
         * Inverse of getTouchedX: it places the card so its center lands on value. For example,
         * 140 with an 80 px bitmap gives _x = 100.
         */
        public void setTouchedX(int value) {
            _x = value-(_bitmap.getWidth()/2);
        }


        public int getY() {
            return _y;
        }
        
        public int getTouchedY() {
            return (_y+(_bitmap.getHeight()/2));
        }

        public void setY(int value) {
            _y = value;
        }
        
        public void setTouchedY(int value) {
            _y = value-(_bitmap.getHeight()/2);
        }


        public String toString() {
            return "Coordinates: (" + _x + "/" + _y + ")";
        }

    }

    public Coordinates getCoordinates() {
        return _coordinates;
    }

	public String getShape() {
		return _shape;
	}
	
	public void setShape(String shape) {
		_shape = shape;
	}

	public String getPicName() {
		return _picName;
	}
	
	public void setPicName(String picname) {
		_picName = picname;
	}

	public int getCardNumber() {
		return _cardNumber;
	}

	public void setCardNumber(int cardnumber) {
		_cardNumber = cardnumber;
	}

	/**
	 * Returns the difference of the two card numbers: negative when this card is lower, zero when
	 * they are equal, positive when higher.
	 */
	@Override
	public int compareTo(Graphic g) {
		return _cardNumber-g.getCardNumber();
	}

}
